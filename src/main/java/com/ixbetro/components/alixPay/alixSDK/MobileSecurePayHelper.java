/*
 * Reports whether the payment app's package is installed by asking the package manager for its
 * info.
 */
package com.ixbetro.components.alixPay.alixSDK;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixbetro.components.alixPay.AlixConfig;

/**
 * 检测支付宝安全支付服务（com.alipay.android.app）是否已安装
 */
public class MobileSecurePayHelper {
	private final Context context;

	public MobileSecurePayHelper(Context context, AlixConfig config) {
		this.context = context;
	}

	public boolean detectMobile_sp() {
		try {
			context.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
