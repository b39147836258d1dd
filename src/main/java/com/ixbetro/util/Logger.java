/*
 * Passes an info-level message with its tag straight to Android's log.
 */
package com.ixbetro.util;

public class Logger {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
