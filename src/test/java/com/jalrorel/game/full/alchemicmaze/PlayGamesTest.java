/*
 * Robolectric tests of Play Games through EActivity.GPS, whose first argument picks the act as the
 * assertions show: 0 answers 1 when signed in, 6 is a user sign-in, 8 turns on automatic sign-in,
 * 7 signs out, and 1 to 5 reach achievements and leaderboards. Each sign-in outcome is logged as
 * respond(0, ok, 0).
 */
package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

import elib.Calls;

/** Play Games through BaseGameActivity, GameHelper and the Play Games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest
{
  private ActivityController<EActivity> controller;
  private EActivity activity;

  @Before
  public void start()
  {
    controller = Game.start();
    activity = controller.get();
  }

  @Test
  public void theGameStartsSignedOutAndTheUserSignsIn()
  {
    assertEquals(0, EActivity.GPS(0, 0, 0));
    EActivity.GPS(6, 0, 0);
    assertEquals(1, EActivity.GPS(0, 0, 0));
    EActivity.GPS(6, 0, 0);
    // A second user sign-in while already connected adds no respond entry.
    assertEquals(Arrays.asList("respond(0,1,0)"), Game.calls("respond("));
  }

  @Test
  public void aSignInOfflineFailsAndSignedOutActsDoNothing()
  {
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    EActivity.GPS(6, 0, 0);
    assertEquals(0, EActivity.GPS(0, 0, 0));
    // Each of these needs a connection, so offline they start nothing and record nothing.
    for(int act : new int[] { 1, 2, 3, 4, 5, 7 })
      EActivity.GPS(act, 4, 100);
    assertEquals(Arrays.asList("respond(0,0,0)"), Game.calls("respond("));
    assertTrue(Game.calls("achiIsUnlocked").isEmpty());
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertNull(Games.Leaderboards.scores.get("id4_0"));
  }

  @Test
  public void autoSignInConnectsNowAndOnEachStart()
  {
    EActivity.GPS(8, 0, 0);
    assertEquals(1, EActivity.GPS(0, 0, 0));
    // Stopping disconnects, so GPS(0) drops to 0 until restart's onStart connects again.
    controller.pause().stop();
    assertEquals(0, EActivity.GPS(0, 0, 0));
    controller.restart();
    assertEquals(1, EActivity.GPS(0, 0, 0));
    assertEquals(Arrays.asList("respond(0,1,0)", "respond(0,1,0)"), Game.calls("respond("));
  }

  @Test
  public void autoSignInStopsAfterThreeFailures()
  {
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    EActivity.GPS(8, 0, 0);
    for(int i = 0; i < 3; i++)
      controller.pause().stop().restart();
    assertEquals(Arrays.asList("respond(0,0,0)", "respond(0,0,0)", "respond(0,0,0)"), Game.calls("respond("));
  }

  @Test
  public void signedInTheEngineReachesAchievementsAndLeaderboards()
  {
    EActivity.GPS(6, 0, 0);
    EActivity.GPS(1, 3, 0);
    assertTrue(Games.Achievements.unlocked.contains("id3_1"));
    Calls.log.clear();
    EActivity.GPS(3, 0, 0);
    // The query reports through achiIsUnlocked: a null id with 1 first, then id3_1 with 0, and a
    // null id with 2 last.
    assertEquals(Arrays.asList("achiIsUnlocked(null,1)", "achiIsUnlocked(id3_1,0)", "achiIsUnlocked(null,2)"), Game.calls("achi"));

    EActivity.GPS(2, 0, 0);
    IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
    EActivity.GPS(4, 0, 0);
    assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    EActivity.GPS(5, 2, 900);
    // GPS(5, 2, 900) submits 900 to the leaderboard recorded as id2_0.
    assertEquals(900L, (long) Games.Leaderboards.scores.get("id2_0"));

    EActivity.GPS(7, 0, 0);
    // Signing out reports respond(0,0,0) and leaves GPS(0) at 0.
    assertEquals(0, EActivity.GPS(0, 0, 0));
    assertEquals(Arrays.asList("respond(0,0,0)"), Game.calls("respond("));
  }
}
