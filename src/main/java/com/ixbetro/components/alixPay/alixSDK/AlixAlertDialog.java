/*
 * Shows a simple titled message dialog, using the given context, whose single OK button just
 * closes it.
 */
package com.ixbetro.components.alixPay.alixSDK;

import android.app.AlertDialog;
import android.content.Context;

public class AlixAlertDialog {
	private final Context context;

	public AlixAlertDialog(Context context) {
		this.context = context;
	}

	public void show(String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
