/*
 * Wraps one indeterminate progress dialog with a fixed waiting message; show creates it and close
 * dismisses it.
 */
package com.ixbetro.components.alixPay.alixSDK;

import android.app.ProgressDialog;
import android.content.Context;

public class AlixProgressDialog {
	private final Context context;
	private ProgressDialog dialog = null;

	public AlixProgressDialog(Context context) {
		this.context = context;
	}

	public void show() {
		dialog = ProgressDialog.show(context, null, "正在支付，请稍候…", true);
	}

	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes a second close, or a close before show, do nothing.
			dialog = null;
		}
	}
}
