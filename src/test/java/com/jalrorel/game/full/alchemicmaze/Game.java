/*
 * Shared setup for the Robolectric tests. start drives EActivity through its lifecycle and surface
 * callbacks so the game thread runs. The other helpers find the activity's SurfaceView, resize its
 * surface, wait for asynchronous results, serve HTTP on loopback and filter the calls in
 * Calls.log. The log is cleared on every start, so each test sees only its own calls.
 */
package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import elib.Calls;

/**
 * Starts the game as Android does on a device with an accelerometer: EActivity created, started,
 * resumed and shown, its surface created and sized 800x480, then window focus given.
 */
final class Game
{
  static ActivityController<EActivity> start()
  {
    // Cleared before the activity exists, so calls left from an earlier test cannot satisfy await.
    Calls.log.clear();
    SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    // Added before setup, so an accelerometer is already there when the activity looks for one.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    ActivityController<EActivity> controller = Robolectric.buildActivity(EActivity.class).setup();
    // The surface callbacks are invoked by hand, once for each callback the view registered.
    for(SurfaceHolder.Callback callback : holder().getCallbacks())
      callback.surfaceCreated(holder());
    resize(800, 480);
    controller.windowFocusChanged(true);
    // Runs whatever the steps above posted to the main thread before the test begins.
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static SurfaceView view(EActivity activity)
  {
    return (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  private static ShadowSurfaceView.FakeSurfaceHolder holder()
  {
    return shadowOf(view(EActivity.mainapp)).getFakeSurfaceHolder();
  }

  static void resize(int width, int height)
  {
    for(SurfaceHolder.Callback callback : holder().getCallbacks())
      callback.surfaceChanged(holder(), PixelFormat.RGB_565, width, height);
  }

  /** Waits up to five seconds for the condition, running what is posted to the main thread meanwhile. */
  static boolean waitFor(BooleanSupplier done) throws InterruptedException
  {
    // 500 rounds of about 10 ms give the five-second bound. The condition is checked once more
    // after the loop, so a result that arrives in the last round still counts.
    for(int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return done.getAsBoolean();
  }

  /** Waits up to five seconds for the engine stand-in to get the call. */
  static void await(String call) throws InterruptedException
  {
    assertTrue(call + " not in " + Calls.log, waitFor(() -> Calls.log.contains(call)));
  }

  /** An HTTP server on the loopback address, started, with the handler for every path. */
  static HttpServer serve(HttpHandler handler) throws IOException
  {
    // Port 0 lets the system choose a free port, which url reads back; a backlog of 0 takes the
    // system default.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", handler);
    server.start();
    return server;
  }

  static String url(HttpServer server, String path)
  {
    return "http://localhost:" + server.getAddress().getPort() + path;
  }

  /** The calls the engine stand-in got so far that start with the prefix. */
  static List<String> calls(String prefix)
  {
    return Calls.log.stream().filter(call -> call.startsWith(prefix)).collect(Collectors.toList());
  }
}
