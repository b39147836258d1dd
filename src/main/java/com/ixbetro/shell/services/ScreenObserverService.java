/*
 * Registers a broadcast receiver for screen-on and screen-off events and forwards each one to the
 * listener's on or off method.
 */
package com.ixbetro.shell.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕点亮（ACTION_SCREEN_ON）与关闭（ACTION_SCREEN_OFF）
 */
public class ScreenObserverService {
	public interface ScreenStatusListener {
		void on();

		void off();
	}

	private final Context context;

	public ScreenObserverService(Context context) {
		this.context = context;
	}

	public void registerScreenListener(final ScreenStatusListener listener) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// A new receiver is registered on each call, so calling twice makes each event reach both
		// listeners.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter admits only these two actions, and any other action is ignored.
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					listener.on();
				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					listener.off();
				}
			}
		}, filter);
	}
}
