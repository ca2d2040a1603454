/*
 * Checks that onActivate stores the profile in the static Profile.active, which starts out null.
 */
package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The SDK's hooks on Profile. */
public class ProfileTest
{
  @Test
  public void activatingAProfileMakesItTheActiveOne()
  {
    Profile profile = new Profile();
    assertNull(Profile.active);
    profile.onActivate();
    assertSame(profile, Profile.active);
  }
}
