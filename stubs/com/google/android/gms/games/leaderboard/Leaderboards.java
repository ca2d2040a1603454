package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games' leaderboards: each board keeps its best score in memory, and the
 * leaderboards screen is an intent.
 */
public class Leaderboards
{
  public final Map<String, Long> scores = new HashMap<>();

  public Intent getAllLeaderboardsIntent(GoogleApiClient client)
  {
    return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
  }

  public void submitScore(GoogleApiClient client, String leaderboardId, long score)
  {
    // Always keeps the larger; Play Games boards can rank smaller scores as better.
    scores.merge(leaderboardId, score, Math::max);
  }
}
