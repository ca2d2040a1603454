package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics, a service that is not rebuilt: each call is one line on standard error. */
public class GoogleAnalytics
{
  private static final GoogleAnalytics instance = new GoogleAnalytics();

  public static GoogleAnalytics getInstance(Context context)
  {
    return instance;
  }

  public Tracker newTracker(String trackingId)
  {
    System.err.println("GoogleAnalytics.newTracker(" + trackingId + ")");
    return new Tracker(trackingId);
  }

  /**
   * Only printed; Google's dry run keeps hits from being sent.
   */
  public void setDryRun(boolean dryRun)
  {
    System.err.println("GoogleAnalytics.setDryRun(" + dryRun + ")");
  }
}
