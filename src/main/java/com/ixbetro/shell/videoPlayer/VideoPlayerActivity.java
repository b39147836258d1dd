/*
 * Plays a video file full screen on a surface and closes itself when playback ends or cannot
 * start. The player is prepared asynchronously; once prepared it starts and tells IxbetroVideo.
 * onDestroy releases the player and reports the stop. A static field exposes the running activity
 * and its player.
 */
package com.ixbetro.shell.videoPlayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixbetro.shell.IxbetroVideo;

/**
 * 播放 intent 中 filePath 指定的视频文件；开始播放和结束时通知游戏
 */
public class VideoPlayerActivity extends Activity {
	private static VideoPlayerActivity inst = null;
	private MediaPlayer player = null;

	public static VideoPlayerActivity getInst() {
		return inst;
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so getInst already returns this activity while setup runs.
		inst = this;
		SurfaceView surface = new SurfaceView(this);
		setContentView(surface);
		player = new MediaPlayer();
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The display is attached whenever the surface is created, which can happen after
				// preparation has begun.
				player.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				IxbetroVideo.onPlay();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		try {
			player.setDataSource(getIntent().getStringExtra("filePath"));
			// prepareAsync returns at once, and the prepared listener starts playback.
			player.prepareAsync();
		} catch (Exception e) {
			android.util.Log.e("VideoPlayerActivity", "", e);
			// finish still leads to onDestroy, so IxbetroVideo.onStop is reported even when the
			// file cannot be opened.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
		// Clears the field only if a newer instance has not already replaced it.
		if (inst == this) {
			inst = null;
		}
		IxbetroVideo.onStop();
	}
}
