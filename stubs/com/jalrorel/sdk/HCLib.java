package com.jalrorel.sdk;

/**
 * Stand-in for the maker's SDK library, which is not part of this project: it notes its start
 * and end on standard error; isDefUp() answers false unless a test sets defUp.
 */
public class HCLib
{
  public static volatile boolean defUp = false;

  public static void init(int width, int height, Object activity, boolean debug, int a, int b, int c, String d, String e)
  {
    System.err.println("HCLib.init(" + width + "," + height + ")");
  }

  public static boolean isDefUp()
  {
    return defUp;
  }

  public static void update()
  {
  }

  public static void destroy()
  {
    System.err.println("HCLib.destroy()");
  }
}
