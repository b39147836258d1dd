/*
 * Plays a registered video in VideoPlayerActivity and checks that the game hears onPlay and onStop
 * and that IxbetroVideo.stop stops the player and finishes the activity.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixbetro.shell.videoPlayer.VideoPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	private final GameHarness h = new GameHarness();

	@After
	public void stop() {
		h.stop();
	}

	@Test
	public void videoTellsTheGameAndStopFinishesIt() {
		GameHarness.start();
		// Capture starts after the launcher is up, so only the player's lines are checked.
		h.game();
		// ShadowMediaPlayer plays only sources it knows; this one lasts 5000 ms and prepares
		// without delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/cg.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent().putExtra("filePath", "/sdcard/cg.mp4")).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(h.game(), h.game().contains("libgame: onPlay"));
		assertTrue(VideoPlayerActivity.getInst().getPlayer().isPlaying());

		// stop finishes the activity, but getInst turns null and onStop reaches the game only
		// after destroy.
		IxbetroVideo.stop();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(controller.get().getPlayer()).getState());
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertNull(VideoPlayerActivity.getInst());
		assertTrue(h.game(), h.game().contains("libgame: onStop"));
	}
}
