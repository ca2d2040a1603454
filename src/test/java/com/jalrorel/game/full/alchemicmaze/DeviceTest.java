/*
 * Robolectric tests of the device services that EActivity offers the engine through static
 * methods: HTTP against a loopback server, background threads, links and the store, preference and
 * vibration helpers, and device facts. Results that arrive asynchronously are checked by waiting
 * for the matching entry in Calls.log. The server records each request it gets, so a test can
 * check what was sent.
 */
package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** HTTP, worker threads, links and the store, helpers and device facts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
  private EActivity activity;
  private HttpServer server;
  /**
   * One line per request, in the order received: method, Content-Type, Content-Length and body,
   * separated by spaces; a missing header shows as null.
   */
  private final List<String> requests = new ArrayList<>();

  @Before
  public void start() throws Exception
  {
    activity = Game.start().get();
    // Answers /missing with 404, /chunked with "pong" and no length, anything else with "pong", noting each request.
    server = Game.serve(exchange -> {
      try(InputStream in = exchange.getRequestBody()) {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
            + exchange.getRequestHeaders().getFirst("Content-Length") + " " + new String(in.readAllBytes(), "UTF-8"));
      }
      byte[] body = "pong".getBytes("UTF-8");
      boolean missing = exchange.getRequestURI().getPath().equals("/missing");
      boolean chunked = exchange.getRequestURI().getPath().equals("/chunked");
      // Length -1 sends no body, 0 switches to chunked encoding with no declared length, and
      // anything else is a fixed length of 4.
      exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : chunked ? 0 : body.length);
      exchange.getResponseBody().write(missing ? new byte[0] : body);
      exchange.close();
    });
  }

  @After
  public void stop()
  {
    server.stop(0);
  }

  @Test
  public void httpPostSendsTheDataWholeAndHandsTheResponseToTheEngine() throws InterruptedException
  {
    // The 7 in the call is the id that returns as the third field of httpResponse; the
    // Content-Length of 7 in the recorded line is the length of level=3.
    EActivity.httpPost(Game.url(server, "/score"), 7, "level=3".getBytes(), 1);
    Game.await("httpResponse(200,pong,7)");
    assertEquals("POST application/octet-stream 7 level=3", requests.get(0));
  }

  @Test
  public void httpWithoutDataIsAGetAndFailuresGiveTheirStatusAndNoBody() throws Exception
  {
    EActivity.httpPost(Game.url(server, "/news"), 8, null, 0);
    Game.await("httpResponse(200,pong,8)");
    assertTrue(requests.get(0).startsWith("GET "));

    EActivity.httpPost(Game.url(server, "/chunked"), 11, null, 0);
    // The chunked reply carries no length header, and the whole body must still reach the engine.
    Game.await("httpResponse(200,pong,11)");

    EActivity.httpPost(Game.url(server, "/missing"), 9, null, 2);
    Game.await("httpResponse(404,null,9)");

    // The url is taken before the server stops, so it keeps the now closed port; a request that
    // cannot connect reports status 0.
    String closed = Game.url(server, "/");
    server.stop(0);
    EActivity.httpPost(closed, 10, null, 0);
    Game.await("httpResponse(0,null,10)");
  }

  @Test
  public void startThreadRunsTheEnginesWorkerInTheBackground() throws InterruptedException
  {
    EActivity.startThread(5);
    Game.await("newthread(5)");
  }

  @Test
  public void openUrlViewsTheUrl()
  {
    EActivity.openURL(null);
    assertNull(shadowOf(activity).getNextStartedActivity());
    EActivity.openURL("http://localhost/news");
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("http://localhost/news", view.getDataString());
    int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
    assertEquals(flags, view.getFlags() & flags);
  }

  @Test
  public void defGoViewsTheUpdateUrlAndQuits() throws InterruptedException
  {
    // From the game thread, as the engine calls it: the quit is posted to the main thread, which the test does not run.
    Thread engine = new Thread(EActivity::defGo);
    engine.start();
    engine.join();
    assertEquals("http://localhost/update", shadowOf(activity).getNextStartedActivity().getDataString());
    assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
  }

  @Test
  public void rateAppOpensTheStorePageOrElseTheWebPage()
  {
    // Robolectric does not yet check for a handling activity, so the market link is started as it
    // is.
    EActivity.helper(2, 0, 0);
    assertEquals("market://details?id=com.jalrorel.game.full.alchemicmaze", shadowOf(activity).getNextStartedActivity().getDataString());

    // No store app, only a browser.
    String web = "http://play.google.com/store/apps/details?id=com.jalrorel.game.full.alchemicmaze";
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "browser";
    browser.activityInfo.name = "Browser";
    // Registered for exactly the web view intent, so only that intent resolves.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
    // From here on, starting an intent that no activity resolves fails. The market link therefore
    // fails, and the web link, which the browser resolves, is the one started.
    shadowOf(activity.getApplication()).checkActivities(true);
    EActivity.rateApp();
    assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void helpersResetPrefsAndAnswer()
  {
    assertEquals(0, EActivity.helper(13, 0, 0));
    SharedPreferences prefs = activity.getSharedPreferences("alxprfs", Context.MODE_PRIVATE);
    assertTrue(prefs.getBoolean("alxprevsr", false));
    assertTrue(prefs.getBoolean("alxpostvsr", false));
    assertEquals(0, EActivity.helper(11, 0, 0));

    EActivity.vibrate(120);
    // The shadow vibrator keeps the length of the last vibration in milliseconds.
    assertEquals(120, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
  }

  @Test
  public void deviceFactsFollowTheDevice()
  {
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    memory.availMem = 123456789;
    shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    // getFreeMem reports availMem from the system memory info unchanged.
    assertEquals(123456789, activity.getFreeMem());

    // Robolectric's default connectivity has an active network; clearing it makes isOnline false.
    assertTrue(EActivity.isOnline());
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    assertFalse(EActivity.isOnline());

    // Locale turns the language to lower case and the country to upper case, so pt and BR come
    // back whatever case is passed.
    Locale.setDefault(new Locale("PT", "br"));
    assertEquals("pt", EActivity.getLocale());
    assertEquals("BR", EActivity.getCountry());
    assertEquals(120, EActivity.getVersion());

    ShadowBuild.setManufacturer("samsung");
    ShadowBuild.setModel("SM-G960F");
    // The manufacturer is capitalised and put before the model. When the model already begins with
    // the manufacturer, as in the second case, it is not repeated.
    assertEquals("Samsung SM-G960F", EActivity.getDeviceName());
    ShadowBuild.setManufacturer("motorola");
    ShadowBuild.setModel("motorola one");
    assertEquals("Motorola one", EActivity.getDeviceName());
  }
}
