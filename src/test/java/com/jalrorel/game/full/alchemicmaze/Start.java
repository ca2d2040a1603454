/*
 * Game.start() begins the run, the three-second sleep bounds how long it is watched, and the frame
 * total printed afterwards comes from the volatile counter in Calls.
 */
package com.jalrorel.game.full.alchemicmaze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elib.Calls;

/**
 * The start of the game, not a test: `mvn test -Dtest=Start` starts EActivity under Robolectric as
 * Android does and lets the game run three seconds; the engine stand-in prints the calls it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
  @Test
  public void run() throws InterruptedException
  {
    Game.start();
    Thread.sleep(3000);
    System.out.println("elib: gameloop() ran " + Calls.frames + " frames");
  }
}
