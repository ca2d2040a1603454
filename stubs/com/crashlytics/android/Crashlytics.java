package com.crashlytics.android;

/** Stand-in for Crashlytics, a service that is not rebuilt: each call is one line on standard error. */
public class Crashlytics
{
  private static final Crashlytics instance = new Crashlytics();

  public final Core core = new Core();

  public static class Core
  {
    public void setUserIdentifier(String id)
    {
      System.err.println("Crashlytics.setUserIdentifier(" + id + ")");
    }
  }

  public static Crashlytics getInstance()
  {
    return instance;
  }

  /**
   * Only printed here; Crashlytics itself records the exception as a non-fatal issue to report.
   */
  public static void logException(Throwable e)
  {
    System.err.println("Crashlytics.logException(" + e + ")");
  }
}
