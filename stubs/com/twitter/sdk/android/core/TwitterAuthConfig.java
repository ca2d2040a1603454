package com.twitter.sdk.android.core;

/** Stand-in for Twitter's app key and secret. */
public class TwitterAuthConfig
{
  /**
   * Nulls are accepted here; Twitter's constructor rejects a null key or secret.
   */
  public TwitterAuthConfig(String consumerKey, String consumerSecret)
  {
  }
}
