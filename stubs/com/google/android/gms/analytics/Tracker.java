package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for a Google Analytics tracker: each hit sent is one line on standard error. */
public class Tracker
{
  private final String trackingId;

  Tracker(String trackingId)
  {
    this.trackingId = trackingId;
  }

  public void send(Map<String, String> hit)
  {
    System.err.println("Tracker(" + trackingId + ").send(" + hit + ")");
  }
}
