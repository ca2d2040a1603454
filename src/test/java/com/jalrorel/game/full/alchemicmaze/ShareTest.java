/*
 * Robolectric tests of EActivity.share, whose first argument picks the network, and of the
 * analytics entry points. Shares that open an activity for a result are checked through the intent
 * Robolectric records. onActivityResult is called by hand to show which results reach the engine
 * as emailCallback. Analytics calls are checked against what they print to System.err.
 */
package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Sharing and analytics, through the stand-ins of the services. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
  private static final String URL = "http://localhost/game";
  /**
   * The three bytes image() serves, compared byte for byte with the downloaded file.
   */
  private static final byte[] IMAGE = { 1, 2, 3 };

  private EActivity activity;

  @Before
  public void start()
  {
    activity = Game.start().get();
  }

  /** The url of an image served on the loopback address. */
  private static String image() throws Exception
  {
    HttpServer server = Game.serve(exchange -> {
      exchange.sendResponseHeaders(200, IMAGE.length);
      exchange.getResponseBody().write(IMAGE);
      exchange.close();
    });
    // The handler serves IMAGE for every path, so only the port matters.
    return Game.url(server, "/shot.jpg");
  }

  @Test
  public void facebookSharesTheLinkAndASuccessReachesTheEngine()
  {
    // The image url is passed on as a string in the extras.
    EActivity.share(0, "Title", "Text", URL, "http://localhost/shot.jpg", false);
    IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
    Bundle extras = share.intent.getExtras();
    assertEquals(URL, extras.getString("contentUrl"));
    assertEquals("http://localhost/shot.jpg", extras.getString("imageUrl"));
    assertEquals("Title", extras.getString("contentTitle"));
    assertEquals("Text", extras.getString("contentDescription"));

    // A cancelled result leaves the engine uncalled; only RESULT_OK reports emailCallback(false).
    activity.onActivityResult(share.requestCode, Activity.RESULT_CANCELED, null);
    assertTrue(Game.calls("emailCallback").isEmpty());
    activity.onActivityResult(share.requestCode, Activity.RESULT_OK, null);
    assertEquals("emailCallback(false)", Game.calls("emailCallback").get(0));
  }

  @Test
  public void facebookInvitesWithTheAppLinkAndPreview()
  {
    // With the last argument true the same network sends an invite, whose extras carry the url as
    // the app link and the image as the preview.
    EActivity.share(0, null, null, URL, "http://localhost/shot.jpg", true);
    Bundle extras = shadowOf(activity).getNextStartedActivityForResult().intent.getExtras();
    assertEquals(URL, extras.getString("applinkUrl"));
    assertEquals("http://localhost/shot.jpg", extras.getString("previewImageUrl"));
  }

  /** Waits for the composer that the share starts from the main thread once its download ends. */
  private IntentForResult awaitComposer() throws InterruptedException
  {
    assertTrue(Game.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  @Test
  public void twitterDownloadsTheImageThenComposes() throws Exception
  {
    EActivity.share(1, null, "Tweet", URL, image(), false);
    IntentForResult tweet = awaitComposer();
    // The download adds two respond calls for network 1, first with 1 and then with 0; without an
    // image there are none, as the next test shows.
    assertEquals(Arrays.asList("respond(1,1,0)", "respond(1,0,0)"), Game.calls("respond("));
    // The image is saved under a fixed name in external storage and attached by its file uri.
    File file = new File(Environment.getExternalStorageDirectory(), "tmp_alchemix.jpg");
    assertArrayEquals(IMAGE, Files.readAllBytes(file.toPath()));
    assertEquals(Uri.fromFile(file), tweet.intent.getParcelableExtra(Intent.EXTRA_STREAM));
    // The text and the url are joined by a space.
    assertEquals("Tweet " + URL, tweet.intent.getStringExtra(Intent.EXTRA_TEXT));

    activity.onActivityResult(tweet.requestCode, Activity.RESULT_OK, null);
    assertEquals("emailCallback(false)", Game.calls("emailCallback").get(0));
  }

  @Test
  public void twitterWithoutAnImageComposesAtOnce() throws InterruptedException
  {
    EActivity.share(1, null, "Tweet", null, null, false);
    IntentForResult tweet = awaitComposer();
    assertNull(tweet.intent.getParcelableExtra(Intent.EXTRA_STREAM));
    // The composer is still awaited, since it is started from the main thread even when there is
    // nothing to download.
    assertTrue(Game.calls("respond(").isEmpty());
  }

  @Test
  public void googlePlusSharesTheTextAndUrlOrShowsAnErrorWithoutUrl()
  {
    EActivity.share(2, null, "Text", URL, null, false);
    IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("Text", share.intent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    assertEquals(URL, share.intent.getStringExtra("contentUrl"));
    activity.onActivityResult(share.requestCode, Activity.RESULT_OK, null);
    assertEquals("emailCallback(false)", Game.calls("emailCallback").get(0));

    EActivity.share(2, null, "Text", null, null, false);
    assertEquals("showError()", Game.calls("showError").get(0));
  }

  @Test
  public void otherNetsGetAChooserWithSubjectTextUrlAndImage() throws Exception
  {
    EActivity.share(5, "Subject", "Text", URL, image(), false);
    // This share reports emailCallback(false) on its own, without any onActivityResult, so the log
    // entry is awaited before the chooser is read.
    Game.await("emailCallback(false)");
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
    // Here the text and the url are joined by a newline, unlike the space in the tweet, and the
    // image goes along as a jpeg stream.
    assertEquals("Text\n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("image/jpeg", send.getType());
    assertFalse(send.getParcelableExtra(Intent.EXTRA_STREAM) == null);
  }

  @Test
  public void analyticsCallsReachTheServicesAsTheEngineGaveThem()
  {
    PrintStream err = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // System.err is swapped for a buffer and restored in finally, so each call's printed line can
    // be compared. Autoflush makes each line appear as soon as it is printed.
    System.setErr(new PrintStream(out, true));
    try {
      EActivity.MCrashlytics(0, null, null, null, 42);
      EActivity.MCrashlytics(1, "won", null, null, 0);
      EActivity.MCrashlytics(2, "level", "name", "cave", 0);
      EActivity.MCrashlytics(3, "score", "points", null, 900);
      // Sent before a tracker is made with mode 0, so it prints nothing; the same call after it
      // prints a send line.
      EActivity.MGoogleAnalytics(1, "game", "start", "cave", 1);
      EActivity.MGoogleAnalytics(0, "UA-1", null, null, 0);
      EActivity.MGoogleAnalytics(1, "game", "start", "cave", 1);
      EActivity.MGoogleAnalytics(2, null, null, null, 1);
    }
    finally {
      System.setErr(err);
    }
    // The trailing empty string makes the expected text end with a newline, since each printed
    // line ends with one.
    assertEquals(String.join("\n", "Crashlytics.setUserIdentifier(42)", "Answers.logCustom(won{})",
        "Answers.logCustom(level{name=cave})", "Answers.logCustom(score{points=900})", "GoogleAnalytics.newTracker(UA-1)",
        "Tracker(UA-1).send({category=game, action=start, label=cave, value=1})", "GoogleAnalytics.setDryRun(true)", ""),
        out.toString());
  }
}
