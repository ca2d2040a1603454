package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import elib.Calls;

/**
 * Starts the game as Android does: EActivity created, started, resumed and shown, its surface
 * created and sized 800x480, then window focus given.
 */
final class Game
{
  static ActivityController<EActivity> start()
  {
    ActivityController<EActivity> controller = Robolectric.buildActivity(EActivity.class).setup();
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view(controller.get())).getFakeSurfaceHolder();
    for(SurfaceHolder.Callback callback : holder.getCallbacks()) {
      callback.surfaceCreated(holder);
      callback.surfaceChanged(holder, PixelFormat.RGB_565, 800, 480);
    }
    controller.windowFocusChanged(true);
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static SurfaceView view(EActivity activity)
  {
    return (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  /** Waits up to five seconds for the engine stand-in to get the call. */
  static void await(String call) throws InterruptedException
  {
    for(int i = 0; i < 500 && !Calls.log.contains(call); i++)
      Thread.sleep(10);
    assertTrue(call + " not in " + Calls.log, Calls.log.contains(call));
  }
}
