package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Stand-in for Play Games' loaded achievements: those unlocked when they were loaded. */
public class AchievementBuffer implements Iterable<Achievement>
{
  private final List<Achievement> achievements = new ArrayList<>();

  /**
   * Unlocked ones only; Play Games' buffer lists every achievement with its state.
   */
  AchievementBuffer(Collection<String> unlocked)
  {
    for(String id : unlocked)
      achievements.add(new Achievement(id, Achievement.STATE_UNLOCKED));
  }

  @Override
  public Iterator<Achievement> iterator()
  {
    return achievements.iterator();
  }

  public void close()
  {
    achievements.clear();
  }
}
