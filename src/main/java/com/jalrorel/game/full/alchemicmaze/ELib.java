/*
 * Declares the Java-side entry points of the native library "elib", which is loaded once when the
 * class is first used. EView and GameThread drive the engine through these methods: setup, frame
 * ticks, pause state, size changes and touch input.
 */
package com.jalrorel.game.full.alchemicmaze;

public class ELib
{
  static { System.loadLibrary("elib"); }
  public static native void paused(boolean is_paused);
  public static native boolean gameloop();
  public static native void emailCallback(boolean create);
  public static native void init(String apk_path, boolean isTablet, int dpi, boolean camera);
  public static native void setPaths(String internal,String external);
  public static native void newthread(int mode);
  public static native void restoreGL();
  public static native void httpResponse(int status, byte[] data, long handle);
  public static native void didRotate(int to);
  public static native boolean key(int what, boolean down);
  public static native void showError();
  /**
   * The index passed by EView is the pointer id from MotionEvent, not the pointer's position in
   * the event, so one finger keeps one id from begin to end.
   */
  public static native void touchesBegan(int index, float x, float y);
  public static native void touchesMoved(int index, float x, float y);
  public static native void touchesEnded(int index, float x, float y);
  public static native void consume(int val1, int val2, int val3);
  public static native void setPrice(boolean isPaid, int val2, String val3);
  public static native void setSize(int width, int height);
  /**
   * Bit flags read by EView and GameThread: bit 0 picks 8-bit color over RGB 565, bit 1 asks for a
   * 16-bit depth buffer, and bit 2 asks for an 8-bit stencil buffer.
   */
  public static native int eglmode();
  public static native int respond(int what, int val1, int val2);
  public static native String getIds(int type, int value);
  public static native void achiIsUnlocked(String achiID, int unlocked);
  public static native void setHC(boolean gpgsOff, String ratmeURL);
  public static native int check(int val1, int walorLength, int val3, int val4, String val5, String inappID, String ratingSystem);
  public static native void setDeep(String deep);
}
