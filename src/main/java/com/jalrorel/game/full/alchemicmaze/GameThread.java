/*
 * Runs the render loop on its own thread. It creates the EGL context and surface, starts the
 * native engine after the first surface exists, and then calls ELib.gameloop once per iteration,
 * swapping buffers when a frame was drawn. The UI thread reports surface, focus, size and pause
 * changes through synchronized setters that notify the loop. The loop blocks in wait() while
 * paused, unfocused or without a surface. When the loop ends it releases EGL, clears self, and
 * finishes the activity on the UI thread.
 */
package com.jalrorel.game.full.alchemicmaze;

import android.view.SurfaceHolder;

import com.jalrorel.sdk.HCLib;
import com.jalrorel.sdk.Strings;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;

public class GameThread extends Thread
{
  /**
   * Cleared by exitAndWait, or when native init fails, to end the loop.
   */
  private boolean isActive = true;
  private boolean isPaused = false;
  /**
   * A request set by onPause; the loop turns it into isPaused at the top of a frame.
   */
  private boolean setIsPaused = false;
  private boolean sizeChanged;

  private boolean hasSurface = false;
  private boolean needCreateEglSurface = false;
  private boolean hasFocus = false;

  private SurfaceHolder surfaceHolder;
  private EglHelper eglHelper;

  private int surfaceWidth;
  private int surfaceHeight;

  /**
   * Static, so the HCLib setup and ELib.setHC run at most once per process, even if a new thread
   * replaces this one.
   */
  private static boolean initHC = true;

  /**
   * Goes from 1 to 2 the first time HCLib.isDefUp is true while frames run, so respond(91, 0, 0)
   * is sent once.
   */
  private static int defOn = 1;

  private static final int EGL_OPENGL_ES2_BIT = 4;

  // EGL_RENDERABLE_TYPE attribute (not defined in EGL10)
  private static final int EGL_RENDERABLE_TYPE = 0x3040;

  GameThread()
  {
    self = this;
  }

  public static GameThread self = null;

  public static GL getGL()
  {
    return self.eglHelper.getGL();
  }

  @Override
  public void run()
  {
    eglHelper = new EglHelper();

    int mode = ELib.eglmode();
    // Color sizes follow eglmode bit 0 (8/8/8 or 5/6/5), depth follows bit 1 (16 or 0) and stencil
    // follows bit 2 (8 or 0); the list must end with EGL_NONE.
    int[] configSpec = {
      EGL10.EGL_RED_SIZE, (mode & 1)==0 ? 5 : 8,
      EGL10.EGL_GREEN_SIZE, (mode & 1)==0 ? 6 : 8,
      EGL10.EGL_BLUE_SIZE, (mode & 1)==0 ? 5 : 8,
      EGL10.EGL_ALPHA_SIZE, 0,
      EGL10.EGL_DEPTH_SIZE, (mode & 2)==0 ? 0 : 16,
      EGL10.EGL_STENCIL_SIZE, (mode & 4)==0 ? 0 : 8,
      EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
      EGL10.EGL_NONE };

    eglHelper.start(configSpec);
    boolean needResumeNatives = false;
    boolean needNotifySizeChanged = false;

    needCreateEglSurface = true;

    boolean isNativesInited = false;

    while(isActive) {
      // onPause only sets a flag without locking; it takes effect here, at the top of the next
      // frame, under the lock so that a resume cannot come between the read and the write.
      synchronized(this) {
        if(setIsPaused) {
          isPaused = true;
          setIsPaused = false;
        }
      }

      // The size is only marked here and sent to natives later, inside a running frame.
      if(sizeChanged) {
        needNotifySizeChanged = true;
        sizeChanged = false;
      }

      if(needToWait())
      {
        // The engine is told it is paused only if it has started; needResumeNatives makes sure
        // paused(false) is called before the next gameloop.
        if(isNativesInited) {
          ELib.paused(true);
          needResumeNatives = true;
        }
        try
        {
          synchronized(this)
          {
            while(needToWait()) {
              // Each notify wakes this wait, and the loop re-checks the condition, so a wake-up
              // that does not clear every blocker goes back to waiting.
              wait();
            }
          }
        }
        catch(Exception ex) {
        }
      }

      if(!isActive)
        break;

      if(needCreateEglSurface)
      {
        // Runs on the first pass and again after each surfaceCreated, replacing the EGL surface
        // for the new holder.
        eglHelper.createSurface(surfaceHolder);

        needCreateEglSurface = false;

        if(!isNativesInited) {
          if(initHC) {
            initHC = false;
            HCLib.init(surfaceWidth, surfaceHeight, null, false, 29, 1, 138, null, null);
            ELib.setHC(Strings.getProperty("GPGSOFF", 0) == 1, Strings.getProperty("RATMEURL"));
          }
          // The size is set before initEngine so the engine starts with the current surface
          // dimensions.
          ELib.setSize(surfaceWidth, surfaceHeight);

          isNativesInited = EView.initEngine();

          if(!isNativesInited) {
            isActive = false;
            break;
          }
        }
      }

      if(isNativesInited && isActive) {
        synchronized(this) {
          if(hasSurface && !isPaused) {

            if(defOn == 1 && HCLib.isDefUp()) {
              defOn = 2;
              ELib.respond(91, 0, 0);
            }

            HCLib.update();

            if(needNotifySizeChanged) {
              needNotifySizeChanged = false;
              ELib.setSize(surfaceWidth, surfaceHeight);
            }

            if(needResumeNatives) {
              needResumeNatives = false;
              ELib.paused(false);
            }

            if(ELib.gameloop()) {
              // A failed swap marks the surface as lost, so the next iteration waits until
              // surfaceCreated supplies a new one.
              if(!eglHelper.swap()) {
                hasSurface = false;
              }
            }
          }
        }
      }
    }

    eglHelper.finish();
    // Clearing self lets EView.onResume create a new thread after this one has ended.
    self = null;

    // HCLib teardown and finishing the activity are posted to the UI thread, not run on this
    // render thread.
    EActivity.mainapp.runOnUiThread(new Runnable()
    {
      public void run()
      {
        HCLib.destroy();
        EActivity.mainapp.finish();
      }
    });
  }

  private boolean needToWait()
  {
    // The loop always passes once isActive is false, so shutdown is never blocked by a missing
    // surface or focus.
    return (isActive && (isPaused || !hasSurface || !hasFocus));
  }

  public void onPause()
  {
    setIsPaused = true;
  }

  public void onResume()
  {
    synchronized(this) {
      // The first resume starts the thread; later ones clear any pause and wake the loop.
      if(!isAlive()) {
        start();
      }
      else {
        isPaused = false;
        setIsPaused = false;
        notify();
      }
    }
  }

  public void surfaceCreated(SurfaceHolder holder)
  {
    synchronized(this) {
      surfaceHolder = holder;
      hasSurface = true;
      needCreateEglSurface = true;
      notify();
    }
  }

  public void surfaceDestroyed(SurfaceHolder holder)
  {
    synchronized(this) {
      hasSurface = false;
    }
  }

  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    synchronized(this) {
      hasFocus = hasWindowFocus;
      if(hasFocus) {
        notify();
      }
    }
  }

  public void onSizeChanged(int w, int h)
  {
    synchronized(this) {
      surfaceWidth = w;
      surfaceHeight = h;
      sizeChanged = true;
    }
  }

  /**
   * Called from another thread: it clears isActive, wakes a waiting loop, and blocks until run has
   * finished cleanup; an interrupt during join is re-flagged on the caller.
   */
  public void exitAndWait()
  {
    isActive = false;
    synchronized(this) {
      notify();
    }
    try
    {
      join();
    }
    catch(InterruptedException ex)
    {
      Thread.currentThread().interrupt();
    }
  }
}
