/*
 * A bound service that downloads one file on a background thread and keeps state and progress in
 * volatile fields, which the bound client reads through its getters. After each progress change,
 * and once at the end, changed posts a notification and then runs the onChange callback on the
 * main thread, so the client reacts on the UI thread. The notification channel id is the caller's
 * type string, and tapping the notification opens the named activity class.
 */
package com.ixbetro.components.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更新服务：在后台下载新版本，保存下载状态和进度，并在通知栏显示进度
 * 状态：1 没有下载（尚未开始或已完成），2 下载中，3 下载出错
 */
public class UpdateService extends Service {
	public class LocalBinder extends Binder {
		UpdateService getService() {
			return UpdateService.this;
		}
	}

	private static final int NOTIFICATION_ID = 9133;
	private final IBinder binder = new LocalBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Starts at 1 (nothing downloading); download sets it to 2, and the thread ends with 1 on
	 * success or 3 on error.
	 */
	private volatile int state = 1;
	private volatile int progress = 0;
	private Runnable onChange = null;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	int getState() {
		return state;
	}

	int getProgress() {
		return progress;
	}

	void setOnChange(Runnable runnable) {
		onChange = runnable;
	}

	/**
	 * State and progress are reset before the thread starts, so a caller that reads getState right
	 * after this call already sees 2. The channel is created first because changed posts to it;
	 * creating an existing channel again is allowed.
	 */
	void download(final String url, final String type, final String activityClass, final File file) {
		state = 2;
		progress = 0;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.createNotificationChannel(new NotificationChannel(type, type, NotificationManager.IMPORTANCE_LOW));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
					http.setConnectTimeout(10000);
					http.setReadTimeout(30000);
					if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + http.getResponseCode());
					}
					// total is -1 when the server sends no length, and then progress is not
					// updated until the end.
					long total = http.getContentLengthLong(), done = 0;
					InputStream in = http.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						done += n;
						// Scales to 0..99, so 100 is set only after the streams close; for
						// example, 5000 of 20000 bytes gives 24. The notification changes only
						// when this integer changes.
						if (total > 0 && (int) (done * 99 / total) != progress) {
							progress = (int) (done * 99 / total);
							changed(type, activityClass);
						}
					}
					out.close();
					in.close();
					progress = 100;
					state = 1;
				} catch (Exception e) {
					android.util.Log.e("UpdateService", url, e);
					// Progress keeps its last value on error.
					state = 3;
				}
				// Runs once after either success or failure, so the final state always reaches the
				// notification and the client.
				changed(type, activityClass);
			}
		}).start();
	}

	private void changed(String type, String activityClass) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent().setClassName(this, activityClass);
		Notification.Builder builder = new Notification.Builder(this, type)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		// Only state 2 shows an ongoing progress bar; states 1 and 3 show a finished icon with a
		// done text or an error text.
		if (state == 2) {
			builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentText(progress + "%")
					.setProgress(100, progress, false).setOngoing(true);
		} else {
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentText(state == 1 ? "下载完成" : "下载出错");
		}
		manager.notify(NOTIFICATION_ID, builder.build());
		// Posting to the main looper means the client's callback runs on the UI thread, not on the
		// download thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onChange != null) {
					onChange.run();
				}
			}
		});
	}
}
