package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric, a service that is not rebuilt: starting kits is one line on standard error. */
public class Fabric
{
  /**
   * Returns nothing here; Fabric's returns the Fabric instance and starts each kit.
   */
  public static void with(Context context, Object... kits)
  {
    StringBuilder names = new StringBuilder();
    for(Object kit : kits)
      names.append(names.length() == 0 ? "" : ",").append(kit.getClass().getSimpleName());
    System.err.println("Fabric.with(" + names + ")");
  }
}
