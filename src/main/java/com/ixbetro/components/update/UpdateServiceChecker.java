/*
 * A single shared instance that binds to UpdateService, starts downloads through it, and mirrors
 * its state and progress in cached fields. connect must run first; once the binding arrives, the
 * service's change callback is pointed at onServiceChanged and the connect listener is told.
 * onServiceChanged compares the service's values with the cache and replies to the progress, state
 * and done listeners only for values that changed. disconnect clears that callback before
 * unbinding, so the service stops calling back.
 */
package com.ixbetro.components.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * 连接更新服务，读取其状态和下载进度，并在变化时回复监听器
 * 状态：1 没有下载（尚未开始或已完成），2 下载中，3 下载出错
 */
public class UpdateServiceChecker {
	public interface Listenner {
		void onReply();
	}

	private static UpdateServiceChecker instance = null;
	private Context context = null;
	private ServiceConnection connection = null;
	private UpdateService service = null;
	private int serviceState = 1;
	private int downloadProgress = 0;
	private Listenner stateListener = null;
	private Listenner progressListener = null;
	private Listenner doneListener = null;

	public static UpdateServiceChecker getInstance() {
		if (instance == null) {
			instance = new UpdateServiceChecker();
		}
		return instance;
	}

	public void connect(Context ctx, final Listenner listener) {
		context = ctx;
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = ((UpdateService.LocalBinder) binder).getService();
				service.setOnChange(new Runnable() {
					@Override
					public void run() {
						onServiceChanged();
					}
				});
				// The connect listener is told here, after the service field is set, not when
				// bindService returns.
				reply(listener);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		// BIND_AUTO_CREATE starts the service if it is not running.
		context.bindService(new Intent(context, UpdateService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public void disconnect() {
		if (connection != null) {
			if (service != null) {
				service.setOnChange(null);
			}
			context.unbindService(connection);
			connection = null;
			service = null;
		}
	}

	/** 读取服务状态并回复；之后状态每次变化时也回复，直到换成另一个监听器（可为 null） */
	public void checkServiceState(Listenner listener) {
		stateListener = listener;
		// Before the service is bound, the cached value (1 at first) is replied unchanged.
		if (service != null) {
			serviceState = service.getState();
		}
		reply(listener);
	}

	public int getServiceState() {
		return serviceState;
	}

	/** 下载文件保存在 IxbetroUpdate.installApk 查找的位置：有 sd 卡时为其根目录，否则为应用的 files 目录 */
	public void beginDownload(String url, String type, String activityClass, String fileName, Listenner listener)
			throws Exception {
		if (service == null) {
			throw new Exception("update service not connected");
		}
		// Falls back to the app's internal files directory when external storage is not mounted.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		service.download(url, type, activityClass, new File(dir, fileName));
		// Reads 2 here because download sets the state before starting its thread, so the later
		// move to 1 or 3 counts as a change.
		serviceState = service.getState();
		downloadProgress = 0;
		reply(listener);
	}

	/** 进度每次变化时回复 progress，下载结束时回复 done */
	public void checkDownloadProgress(Listenner progress, Listenner done) {
		progressListener = progress;
		doneListener = done;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	private void onServiceChanged() {
		if (service == null) {
			return;
		}
		// Progress is checked before state, so on completion the progress listener hears 100
		// before the state and done listeners do.
		if (service.getProgress() != downloadProgress) {
			downloadProgress = service.getProgress();
			reply(progressListener);
		}
		if (service.getState() != serviceState) {
			serviceState = service.getState();
			reply(stateListener);
			// Done fires for both 1 and 3, so the done listener must read getServiceState to tell
			// success from failure.
			if (serviceState != 2) {
				reply(doneListener);
			}
		}
	}

	/**
	 * Null listeners are accepted everywhere and skipped.
	 */
	private static void reply(Listenner listener) {
		if (listener != null) {
			listener.onReply();
		}
	}
}
