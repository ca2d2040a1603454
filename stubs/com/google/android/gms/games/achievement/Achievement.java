package com.google.android.gms.games.achievement;

/** Stand-in for a Play Games achievement: its id and state. */
public class Achievement
{
  public static final int STATE_UNLOCKED = 0;

  private final String id;
  private final int state;

  Achievement(String id, int state)
  {
    this.id = id;
    this.state = state;
  }

  public String getAchievementId()
  {
    return id;
  }

  public int getState()
  {
    return state;
  }
}
