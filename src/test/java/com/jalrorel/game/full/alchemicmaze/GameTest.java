/*
 * Robolectric tests of the running game loop and of the input EActivity forwards to the engine:
 * pause and resume, surface size, touches, keys, rotation with accelerometer data, requested
 * orientation, the SDK notice and shutdown. Each test starts from Game.start and reads what the
 * engine got from Calls.log and Calls.frames; the After step pauses the activity.
 */
package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.jalrorel.sdk.HCLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;

import elib.Calls;

/** The game loop and the input that reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
  private ActivityController<EActivity> controller;
  private EActivity activity;
  private ShadowSensorManager sensors;

  @Before
  public void start()
  {
    controller = Game.start();
    activity = controller.get();
    sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
  }

  @After
  public void pause()
  {
    controller.pause();
  }

  @Test
  public void pauseBlocksTheLoopAndResumeRunsItAgainWithListenersAndOrientation() throws InterruptedException
  {
    // 1 maps to REVERSE_LANDSCAPE, as the orientation test below shows. Resume is expected to
    // request it again after the test clears it.
    EActivity.setOrientation(1);
    controller.pause();
    Game.await("paused(true)");
    assertTrue(sensors.getListeners().isEmpty());
    // Calls.frames must stay the same across 100 ms while paused, which shows the loop is blocked
    // and not merely slow.
    int frames = Calls.frames;
    Thread.sleep(100);
    assertEquals(frames, Calls.frames);

    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    // Cleared so that only calls made from resume on are in the log.
    Calls.log.clear();
    controller.resume();
    Game.await("paused(false)");
    assertTrue(sensors.hasListener(activity));
    // Two listeners after resume, and one of them is the activity itself.
    assertEquals(2, sensors.getListeners().size());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
  }

  @Test
  public void aNewSurfaceSizeReachesTheEngine() throws InterruptedException
  {
    Game.resize(480, 800);
    Game.await("setSize(480,800)");
  }

  @Test
  public void touchesReachTheEngineWithEachPointersIdAndPosition()
  {
    // Pointer index 1 is encoded in the action, so the POINTER_DOWN and POINTER_UP below concern
    // the second pointer, id 9.
    int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    touch(MotionEvent.ACTION_DOWN, 10, 20);
    touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40);
    touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41);
    touch(MotionEvent.ACTION_POINTER_UP | second, 11, 21, 31, 41);
    touch(MotionEvent.ACTION_UP, 11, 21);

    // The engine gets pointer ids, not indices. MOVE reports both pointers, while each POINTER_UP
    // or UP ends only the pointer its action names.
    assertEquals(Arrays.asList("touchesBegan(5,10,20)", "touchesBegan(9,30,40)", "touchesMoved(5,11,21)",
        "touchesMoved(9,31,41)", "touchesEnded(9,31,41)", "touchesEnded(5,11,21)"), Game.calls("touches"));
  }

  /** A touch event whose pointers, with ids 5 and 9, are at the x, y pairs given. */
  private void touch(int action, float... xy)
  {
    MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
    for(int i = 0; i < pointers.length; i++) {
      pointers[i] = new MotionEvent.PointerProperties();
      pointers[i].id = i == 0 ? 5 : 9;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    // Down and event time 0, no meta or button state, precision 1 in x and y, and no device, edge,
    // source or flags.
    Game.view(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  @Test
  public void keysReachTheEngineAndAndroidHandlesNoneTheEngineKeeps()
  {
    // false means the key is reported as not consumed. The log shows 4, the value of KEYCODE_BACK,
    // with true for down and false for up.
    assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    assertEquals(Arrays.asList("key(4,true)", "key(4,false)"), Game.calls("key("));
  }

  @Test
  public void rotationAndTiltReachTheEngineInTheDisplaysTerms() throws InterruptedException
  {
    // A portrait device turned to its right.
    ShadowDisplay display = shadowOf(((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
    display.setRotation(Surface.ROTATION_90);
    tiltLeftSideDown();
    // The engine gets the reading divided by GRAVITY_EARTH and turned into the display's axes, so
    // one g on the sensor's x becomes -1 on x here.
    Game.await("didRotate(" + EActivity.ORIGHT + ")");
    assertArrayEquals(new double[] { -1, 0, 0 }, EActivity.getAccel(), 1e-6);
    // helper 14 answers 0 here and 1 in the second case, following the display's orientation.
    assertEquals(0, EActivity.helper(14, 0, 0));

    // A landscape device upside down: its axes and sides are a quarter turn from a portrait one's.
    display.setWidth(800);
    display.setHeight(480);
    display.setRotation(Surface.ROTATION_180);
    // A new activity is created so that the changed display size and rotation are read again.
    Robolectric.buildActivity(EActivity.class).create();
    Game.await("didRotate(" + EActivity.OLEFT + ")");
    tiltLeftSideDown();
    assertArrayEquals(new double[] { 0, -1, 0 }, EActivity.getAccel(), 1e-6);
    assertEquals(1, EActivity.helper(14, 0, 0));
  }

  private void tiltLeftSideDown()
  {
    SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    float[] values = { SensorManager.GRAVITY_EARTH, 0, 0 };
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), values).build());
  }

  @Test
  public void setOrientationRequestsTheOrientationItMapsTo()
  {
    // Each value pairs with the orientation at the same index in requested; 3 is expected to leave
    // the orientation unspecified.
    int[] n = { 1, 2, 4, 5, 8, 10, 3 };
    int[] requested = { ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED };
    for(int i = 0; i < n.length; i++) {
      EActivity.setOrientation(n[i]);
      assertEquals(requested[i], activity.getRequestedOrientation());
    }
  }

  @Test
  public void theSdkNoticeReachesTheEngineOnce() throws InterruptedException
  {
    HCLib.defUp = true;
    Game.await("respond(91,0,0)");
    int frames = Calls.frames;
    // Waits three more frames, so a second delivery would have had time to show up in the log.
    while(Calls.frames < frames + 3)
      Thread.sleep(10);
    assertEquals(1, Game.calls("respond(91,").size());
  }

  @Test
  public void quittingEndsTheLoopAndJoinsTheGameThread()
  {
    // Kept in a local variable because exitAndWait clears GameThread.self.
    GameThread thread = GameThread.self;
    thread.exitAndWait();
    assertFalse(thread.isAlive());
    assertNull(GameThread.self);
  }
}
