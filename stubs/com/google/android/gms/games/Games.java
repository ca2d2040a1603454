package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

/** Stand-in for Play Games' entry points (see Achievements and Leaderboards). */
public class Games
{
  public static final Achievements Achievements = new Achievements();
  public static final Leaderboards Leaderboards = new Leaderboards();
}
