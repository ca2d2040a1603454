package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/** Stand-in for Twitter's composer, a service that is not rebuilt: a tweet is an ACTION_SEND intent. */
public class TweetComposer
{
  public static class Builder
  {
    private String text = "";
    private URL url;
    private Uri image;

    public Builder(Context context)
    {
    }

    public Builder text(String text)
    {
      this.text = text;
      return this;
    }

    public Builder url(URL url)
    {
      this.url = url;
      return this;
    }

    public Builder image(Uri image)
    {
      this.image = image;
      return this;
    }

    public Intent createIntent()
    {
      // Untargeted here; Twitter's aims the intent at the Twitter app, or a web tweet page without
      // it.
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
      if(image != null) {
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.setType("image/jpeg");
      } else
        intent.setType("text/plain");
      return intent;
    }
  }
}
