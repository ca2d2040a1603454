package com.facebook;

import android.content.Context;

/** Stand-in for Facebook's SDK, a service that is not rebuilt: its sharing is in share.widget. */
public class FacebookSdk
{
  /**
   * Empty here; Facebook's call sets up the SDK for the app.
   */
  public static void sdkInitialize(Context context)
  {
  }
}
