/*
 * Hosts the game's drawing surface and passes its lifecycle, focus and size events to the single
 * GameThread instance. It also converts Android touch events into the native touch calls.
 * initEngine gathers device facts for native setup and is called from the game thread once the
 * first EGL surface exists. The thread is created here but only started through onResume.
 */
package com.jalrorel.game.full.alchemicmaze;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class EView extends SurfaceView implements SurfaceHolder.Callback
{
  private SurfaceHolder surfaceHolder;

  public EView(Context context) {
    super(context);
    init();
  }

  private void init()
  {
    surfaceHolder = getHolder();
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
    surfaceHolder.addCallback(this);

    int mode = ELib.eglmode();
    // The pixel format must match the color sizes GameThread asks EGL for, so both read bit 0 of
    // the same eglmode value.
    surfaceHolder.setFormat((mode & 1)==0 ? PixelFormat.RGB_565 : PixelFormat.RGBA_8888);

    // The GameThread constructor sets GameThread.self, so this creates the shared thread without
    // starting it.
    if(GameThread.self == null) {
      GameThread.self = new GameThread();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    if(GameThread.self != null) {
      GameThread.self.onSizeChanged(width, height);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if(GameThread.self != null) {
      GameThread.self.surfaceCreated(holder);
    }
    // Focus is requested once a surface exists so the view can receive key and touch input.
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if(GameThread.self != null) {
      GameThread.self.surfaceDestroyed(holder);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    if(GameThread.self != null) {
      GameThread.self.onWindowFocusChanged(hasWindowFocus);
    }
  }

  public void onPause() {
    if(GameThread.self != null) {
      GameThread.self.onPause();
    }
  }

  public void onResume() {
    // GameThread.run clears self when it exits, so a resume after exit builds a fresh thread
    // instead of calling start on a finished one.
    if(GameThread.self == null) {
      GameThread.self = new GameThread();
    }
    if(GameThread.self != null) {
      GameThread.self.onResume();
    }
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    int index;
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_POINTER_DOWN:
      // Pointer index bits sit above the action code; for action 0x0105 (pointer down, shift 8)
      // the index is 1.
      index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      if(index >= 0) ELib.touchesBegan(event.getPointerId(index), event.getX(index), event.getY(index));
      break;
    case MotionEvent.ACTION_POINTER_UP:
      index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      if(index >= 0) ELib.touchesEnded(event.getPointerId(index), event.getX(index), event.getY(index));
      break;
    case MotionEvent.ACTION_DOWN:
      ELib.touchesBegan(event.getPointerId(0), event.getX(), event.getY());
      break;
    case MotionEvent.ACTION_UP:
      // For ACTION_UP only one pointer remains, so the index bits are 0 and getX/getY read that
      // pointer.
      index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      if(index >= 0) ELib.touchesEnded(event.getPointerId(index), event.getX(), event.getY());
      break;
    case MotionEvent.ACTION_MOVE:
      // One MOVE event carries every active pointer, so each one is reported.
      for (int i = 0; i < event.getPointerCount(); ++i)
        ELib.touchesMoved(event.getPointerId(i), event.getX(i), event.getY(i));
       break;
    }
    // Returning true consumes the event, so later events of the same gesture keep arriving here.
    return true;
  }

  public static boolean initEngine() {
    PackageManager pm = EActivity.mainapp.getPackageManager();
    boolean hascamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);

    Configuration cfg = EActivity.mainapp.getResources().getConfiguration();
    // Both LARGE and XLARGE screen layouts count as tablets, because the size values are ordered.
    boolean isTablet = (cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    DisplayMetrics metrics = new DisplayMetrics();
    EActivity.mainapp.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    String apk = EActivity.mainapp.getPackageResourcePath();
    // Native setup receives the APK path, tablet flag, screen density and camera availability.
    ELib.init(apk, isTablet, metrics.densityDpi, hascamera);

    return true;
  }
}
