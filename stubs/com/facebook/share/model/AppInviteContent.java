package com.facebook.share.model;

import android.os.Bundle;

/** Stand-in for Facebook's app invite: its fields, as the extras of the invite's intent. */
public class AppInviteContent
{
  /**
   * Only in this stub; Facebook's content exposes its fields through getters.
   */
  public final Bundle extras;

  private AppInviteContent(Bundle extras)
  {
    this.extras = extras;
  }

  public static class Builder
  {
    private final Bundle extras = new Bundle();

    public Builder setApplinkUrl(String url)
    {
      extras.putString("applinkUrl", url);
      return this;
    }

    public Builder setPreviewImageUrl(String url)
    {
      extras.putString("previewImageUrl", url);
      return this;
    }

    public AppInviteContent build()
    {
      return new AppInviteContent(extras);
    }
  }
}
