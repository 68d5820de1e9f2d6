/*
 * Walks one track through Player's play, pause, resume and back. It checks the button image, the
 * MediaPlayer state through its shadow, and the saved position. Player is started from the intent
 * that MainActivity's track1 button produces. The asset's length is registered with the shadow
 * before the first play so that playback can advance.
 */
package com.quatalix.swaminarayanmeditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Test
	public void playPauseResumeAndBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.track1Btn.performClick();
		ActivityController<Player> controller = Robolectric.buildActivity(Player.class, shadowOf(main).getNextStartedActivity()).setup();
		Player player = controller.get();
		// The host's part: the media framework knows the asset's length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.afd.getFileDescriptor(),
				player.afd.getStartOffset(), player.afd.getLength()), new MediaInfo(60000, 0));
		ShadowMediaPlayer media = shadowOf(player.player);

		player.ibPlay.performClick();
		assertEquals(R.drawable.pause_button, shadowOf(player.ibPlay.getBackground()).getCreatedFromResId());
		assertTrue(player.player.isPlaying());
		// Advancing the looper five seconds moves the shadow player's position, so the pause below
		// must save at least 5000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		player.ibPlay.performClick();
		assertEquals(R.drawable.play_button, shadowOf(player.ibPlay.getBackground()).getCreatedFromResId());
		// Pause must leave the shadow IDLE, a reset rather than a plain pause, so resuming has to
		// seek back to currentPossion.
		assertEquals(State.IDLE, media.getState());
		assertTrue(player.currentPossion >= 5000);

		player.ibPlay.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.player.isPlaying());
		assertTrue(player.player.getCurrentPosition() >= player.currentPossion);

		player.onBackPressed();
		// Back only stops playback and finishes. The move to END and the closing of the asset
		// descriptor must wait for destroy.
		assertEquals(State.STOPPED, media.getState());
		assertTrue(player.isFinishing());
		controller.destroy();
		assertEquals(State.END, media.getState());
		assertFalse(player.afd.getFileDescriptor().valid());
	}
}
