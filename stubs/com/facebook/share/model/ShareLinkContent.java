package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for Facebook's link share: its fields, as the extras of the share's intent. */
public class ShareLinkContent
{
  public final Bundle extras;

  private ShareLinkContent(Bundle extras)
  {
    this.extras = extras;
  }

  public static class Builder
  {
    private final Bundle extras = new Bundle();

    public Builder setContentUrl(Uri url)
    {
      // A null Uri throws here; Facebook's builder just stores the Uri.
      extras.putString("contentUrl", url.toString());
      return this;
    }

    public Builder setImageUrl(Uri url)
    {
      extras.putString("imageUrl", url.toString());
      return this;
    }

    public Builder setContentTitle(String title)
    {
      extras.putString("contentTitle", title);
      return this;
    }

    public Builder setContentDescription(String description)
    {
      extras.putString("contentDescription", description);
      return this;
    }

    public ShareLinkContent build()
    {
      return new ShareLinkContent(extras);
    }
  }
}
