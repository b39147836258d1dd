/*
 * Stores the application context in a static field during onCreate, so code without a context can
 * reach it; the field is null before onCreate runs.
 */
package com.ixbetro.shell;

import android.app.Application;
import android.content.Context;

public class GameApplication extends Application {
	private static Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
