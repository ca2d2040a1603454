package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for Google+ sharing, a service that is not rebuilt: the share is an ACTION_SEND intent. */
public class PlusShare
{
  public static class Builder
  {
    private final Intent intent = new Intent(Intent.ACTION_SEND);

    public Builder(Context context)
    {
    }

    public Builder setType(String type)
    {
      intent.setType(type);
      return this;
    }

    public Builder setText(CharSequence text)
    {
      intent.putExtra(Intent.EXTRA_TEXT, text);
      return this;
    }

    public Builder setContentUrl(Uri url)
    {
      intent.putExtra("contentUrl", url.toString());
      return this;
    }

    public Intent getIntent()
    {
      return intent;
    }
  }
}
