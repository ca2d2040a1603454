package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Play Games' achievements: the unlocked ids are kept in memory, load answers them,
 * and the achievements screen is an intent.
 */
public class Achievements
{
  public final Set<String> unlocked = new LinkedHashSet<>();

  public static class LoadAchievementsResult
  {
    private final AchievementBuffer achievements;

    LoadAchievementsResult(AchievementBuffer achievements)
    {
      this.achievements = achievements;
    }

    public Status getStatus()
    {
      return new Status(GamesStatusCodes.STATUS_OK);
    }

    public AchievementBuffer getAchievements()
    {
      return achievements;
    }
  }

  /**
   * Recorded even without a connected client; Play Games throws for a client that is not
   * connected.
   */
  public void unlock(GoogleApiClient client, String id)
  {
    unlocked.add(id);
  }

  public Intent getAchievementsIntent(GoogleApiClient client)
  {
    return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
  }

  public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
  {
    return new PendingResult<>(new LoadAchievementsResult(new AchievementBuffer(unlocked)));
  }
}
