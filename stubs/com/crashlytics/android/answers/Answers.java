package com.crashlytics.android.answers;

/** Stand-in for Crashlytics Answers, a service that is not rebuilt: each event is one line on standard error. */
public class Answers
{
  private static final Answers instance = new Answers();

  public static Answers getInstance()
  {
    return instance;
  }

  public void logCustom(CustomEvent event)
  {
    System.err.println("Answers.logCustom(" + event + ")");
  }
}
