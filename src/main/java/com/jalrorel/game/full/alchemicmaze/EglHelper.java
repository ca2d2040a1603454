/*
 * Owns the EGL objects for GLES 2 rendering and fixes their order of use: start once for the
 * display, config and context, createSurface whenever a holder's surface is made again, swap once
 * per frame and finish at the end. destroySurface always unbinds before destroying. finish
 * destroys the surface before the context and terminates the display last.
 */
package com.jalrorel.game.full.alchemicmaze;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * EGL display, config, GLES2 context and window surface of the GameThread; all calls run on it.
 */
class EglHelper
{
  private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

  private EGL10 egl;
  private EGLDisplay eglDisplay;
  private EGLConfig eglConfig;
  private EGLContext eglContext;
  private EGLSurface eglSurface;

  public void start(int[] configSpec)
  {
    egl = (EGL10) EGLContext.getEGL();
    eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    // The version numbers EGL reports are written into a throwaway array.
    egl.eglInitialize(eglDisplay, new int[2]);

    EGLConfig[] configs = new EGLConfig[1];
    // Only the first matching config is kept.
    egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, new int[1]);
    eglConfig = configs[0];

    // Attribute list of key, value pairs ended by EGL_NONE, asking for a client version 2 context.
    int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
    eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
  }

  /**
   * Makes a window surface for the holder current, destroying the previous one first.
   */
  public void createSurface(SurfaceHolder holder)
  {
    destroySurface();
    eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, holder, null);
    egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
  }

  /**
   * Returns false when the swap fails, e.g. because the surface is gone.
   */
  public boolean swap()
  {
    return egl.eglSwapBuffers(eglDisplay, eglSurface);
  }

  public GL getGL()
  {
    return eglContext.getGL();
  }

  public void finish()
  {
    destroySurface();
    egl.eglDestroyContext(eglDisplay, eglContext);
    egl.eglTerminate(eglDisplay);
  }

  private void destroySurface()
  {
    if(eglSurface != null) {
      // Unbinds the context first, so the surface is no longer current when it is destroyed.
      egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
      egl.eglDestroySurface(eglDisplay, eglSurface);
      eglSurface = null;
    }
  }
}
