package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

/** Stand-in for Twitter's kit, a service that is not rebuilt. */
public class Twitter
{
  public Twitter(TwitterAuthConfig authConfig)
  {
  }
}
