package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for Android's native EGL context, which Robolectric lacks: its GL is a plain object.
 */
public class EGLContextImpl extends EGLContext
{
  private final GL gl = new GL() {};

  /**
   * The handle is ignored here; Android's keeps it for later native calls.
   */
  public EGLContextImpl(long context) {
  }

  @Override
  public GL getGL() {
    return gl;
  }
}
