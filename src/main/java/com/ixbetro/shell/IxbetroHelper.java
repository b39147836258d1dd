/*
 * Gives static access to the base activity set by init, plus lookups for the external storage path
 * and the version.
 */
package com.ixbetro.shell;

import android.content.pm.PackageManager;
import android.os.Environment;

public class IxbetroHelper {
	private static BaseActivity activity = null;

	public static void init(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	public static BaseActivity getActivity() {
		return activity;
	}

	/** 外部存储根目录 */
	public static String getExtStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 当前版本号（versionName） */
	public static String getVersion() {
		try {
			// Uses the activity from init, so init must be called first.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string if the package info cannot be found.
			return "";
		}
	}
}
