/*
 * Robolectric tests of EActivity's audio and apk access: sounds in numbered slots, one music
 * track, device volume and finding an asset's bytes in the apk. Every MediaPlayer created is
 * collected in order, so a test finds the player behind a slot or the music by its index in
 * players.
 */
package com.jalrorel.game.full.alchemicmaze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sound effects, music and reading the apk, on the test assets tap.ogg and music.ogg. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest
{
  private final List<MediaPlayer> players = new ArrayList<>();

  @Before
  public void start()
  {
    // Robolectric plays no media: each asset is one second long.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    Game.start();
  }

  @Test
  public void soundEffectsLoadPlayFromTheStartStopAndPlayAgain()
  {
    EActivity.mscinit(4, 4);
    // The load returns the sound's length in milliseconds, here the 1000 set by the provider in
    // start.
    assertEquals(1000, EActivity.mscloadsound(0, "tap.ogg", false, 1));
    MediaPlayer sound = players.get(0);
    EActivity.mscplay(0, true);
    assertTrue(shadowOf(sound).isReallyPlaying());
    assertTrue(sound.isLooping());

    // 200 ms of playback pass, so the next play can be seen to rewind to 0.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    EActivity.mscplay(0, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, shadowOf(sound).getCurrentPositionRaw());
    assertFalse(sound.isLooping());

    EActivity.mscstop(0);
    assertEquals(State.STOPPED, shadowOf(sound).getState());
    // From STOPPED a MediaPlayer must be prepared before start, so reaching STARTED shows that
    // play prepares a stopped sound again.
    EActivity.mscplay(0, false);
    assertEquals(State.STARTED, shadowOf(sound).getState());

    EActivity.mscunload(0);
    assertEquals(State.END, shadowOf(sound).getState());
  }

  @Test
  public void aMissingSoundLoadsNothing()
  {
    EActivity.mscinit(4, 4);
    assertEquals(0, EActivity.mscloadsound(1, "missing.ogg", false, 1));
    // A player is still created and then released into END, and playing the empty slot creates no
    // other.
    assertEquals(State.END, shadowOf(players.get(0)).getState());
    EActivity.mscplay(1, false);
    assertEquals(1, players.size());
  }

  @Test
  public void soundVolumeIsMasterTimesSlotTimesPan()
  {
    EActivity.mscinit(4, 4);
    EActivity.mscloadsound(2, "tap.ogg", false, 1);
    MediaPlayer sound = players.get(0);
    EActivity.mscmaster(2);
    EActivity.mscvolume(2, 0.5f);
    // With no pan the left volume is 0.99 for master 2 times the slot's 0.5, about 0.495.
    assertEquals(0.99f * 0.5f, shadowOf(sound).getLeftVolume(), 1e-6);

    // Half a unit to the right: the left side fades, and both with the distance.
    EActivity.mscpos(2, 0.5f, 0, 0);
    float near = 1 - 0.5f * 0.23f;
    // For x = 0.5: near = 1 - 0.5 * 0.23 = 0.885; left = 0.495 * (1 - 0.85) * 0.885, about 0.0657;
    // right = 0.495 * 0.885, about 0.438.
    assertEquals(0.99f * 0.5f * (1 - 0.5f * 1.7f) * near, shadowOf(sound).getLeftVolume(), 1e-6);
    assertEquals(0.99f * 0.5f * near, shadowOf(sound).getRightVolume(), 1e-6);

    EActivity.mscclear();
    assertEquals(State.END, shadowOf(sound).getState());
  }

  @Test
  public void deviceVolumeIsReadAndSetAsAFraction()
  {
    EActivity.mscsetdevice(0.4f);
    assertEquals(0.4f, EActivity.mscgetdevice(), 0.07f);
  }

  @Test
  public void musicLoadsOnceAndPlaysSeeksPausesAndUnloads()
  {
    assertFalse(EActivity.bgload("missing.ogg"));
    assertTrue(EActivity.bgload("music.ogg"));
    assertFalse(EActivity.bgload("tap.ogg"));
    // Index 1, because the failed load of missing.ogg took index 0.
    MediaPlayer music = players.get(1);

    EActivity.bgplay(true, 300);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(EActivity.bgisplaying());
    assertTrue(music.isLooping());
    // bgSeek(-1) only reads the position, here the 300 that bgplay was given as a start offset.
    assertEquals(300, EActivity.bgSeek(-1));
    EActivity.bgSeek(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(500, EActivity.bgSeek(-1));
    EActivity.bgvol(0.3f);
    assertEquals(0.3f, shadowOf(music).getRightVolume(), 1e-6);

    EActivity.bgstop();
    assertFalse(EActivity.bgisplaying());
    assertEquals(State.PAUSED, shadowOf(music).getState());
    EActivity.bgunload();
    assertEquals(State.END, shadowOf(music).getState());
  }

  @Test
  public void readApkGivesWhereAnAssetLiesInTheApk() throws Exception
  {
    // place[0] is the byte offset of the asset in the apk file and place[1] its length. The raw
    // bytes match the text, so the asset must be stored uncompressed.
    int[] place = EActivity.readApk("tap.ogg");
    byte[] data = new byte[place[1]];
    try(RandomAccessFile apk = new RandomAccessFile(EActivity.mainapp.getPackageResourcePath(), "r")) {
      apk.seek(place[0]);
      apk.readFully(data);
    }
    assertEquals("tap sound\n", new String(data, "UTF-8"));
    // A missing asset gives offset and length 0.
    assertArrayEquals(new int[2], EActivity.readApk("missing.ogg"));
  }
}
