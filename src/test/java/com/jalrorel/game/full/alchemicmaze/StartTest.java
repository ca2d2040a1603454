/*
 * Starts the game, hands Game.await the expected init call, then checks the logged call order, a
 * single init, and that frames keep growing.
 */
package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import elib.Calls;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
  @Test
  public void startInitialisesTheEngineOnceWithTheSurfaceSizeAndRunsFrames() throws InterruptedException
  {
    EActivity activity = Game.start().get();
    // Built from the activity's resource path, so the expected text matches the path of this run.
    String init = "init(" + activity.getPackageResourcePath() + ",false,160,false)";
    Game.await(init);
    int frames = Calls.frames;
    Thread.sleep(200);

    // subList(2, 9) covers entries 2 to 8, so the first two logged calls go unchecked.
    assertEquals(Arrays.asList("setPaths(" + activity.getDir("rms", Context.MODE_PRIVATE).getPath() + ",null)", "eglmode()", "didRotate(8)",
        "eglmode()", "setHC(false,http://localhost/rate)", "setSize(800,480)", init),
        Calls.log.subList(2, 9));
    assertEquals(1, Calls.log.stream().filter(call -> call.startsWith("init(")).count());
    assertTrue(Calls.frames > frames);
  }
}
