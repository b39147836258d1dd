/*
 * Stand-in for the Alipay secure-pay service (an outside payment service, not rebuilt here).
 * pay answers unpaid (resultStatus 6001, cancelled by the user) through the handler.
 */
package com.ixbetro.components.alixPay.alixSDK;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	public boolean pay(String order, Handler callback, int what, Activity activity) {
		callback.sendMessage(callback.obtainMessage(what, "resultStatus={6001};memo={用户中途取消};result={}"));
		return true;
	}
}
