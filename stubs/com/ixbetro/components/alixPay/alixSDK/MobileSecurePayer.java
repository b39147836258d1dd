/*
 * Stand-in for the Alipay secure-pay service (an outside payment service, not rebuilt here).
 * pay answers unpaid (resultStatus 6001) through the handler, unless a test's own call to
 * setPaid(true) makes it answer paid (9000).
 */
package com.ixbetro.components.alixPay.alixSDK;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static boolean paid = false;

	/** Only for tests. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public boolean pay(String order, Handler callback, int what, Activity activity) {
		String status = paid ? "9000" : "6001";
		String memo = paid ? "" : "用户中途取消";
		callback.sendMessage(callback.obtainMessage(what,
				"resultStatus={" + status + "};memo={" + memo + "};result={" + (paid ? order : "") + "}"));
		return true;
	}
}
