/*
 * Writes debug messages only when the build's DEBUG flag is true; other builds print nothing.
 */
package com.ixbetro.shell.utils;

import com.selritra.xiantu.by9133.BuildConfig;

/** 调试日志，仅在 DEBUG 版本输出 */
public class Log {
	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}
}
