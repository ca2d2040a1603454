package com.jalrorel.sdk;

/**
 * Stand-in for the maker's SDK properties: read from Java system properties, which a run sets
 * with -D (RATMEURL, GPGSOFF, UMGD).
 */
public class Strings
{
  public static String getProperty(String key)
  {
    return System.getProperty(key);
  }

  public static int getProperty(String key, int def)
  {
    return Integer.getInteger(key, def);
  }
}
