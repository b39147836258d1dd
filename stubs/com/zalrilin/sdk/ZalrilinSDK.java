/*
 * Stand-in for the channel's sign-in and billing SDK (a service that is not rebuilt here).
 * login asks for a user name in a plain dialog and dispatches LOGIN_ACTION_CODE with open_id,
 * token and timestamp. pay keeps the request where a test can read it and answers unpaid: it never
 * dispatches PAY_ACTION_CODE.
 */
package com.zalrilin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.security.MessageDigest;

public class ZalrilinSDK {
	public static final int LOGIN_ACTION_CODE = 1;
	public static final int PAY_ACTION_CODE = 2;

	private static String appId = "";
	private static String appKey = "";
	private static String[] lastPayRequest = null;

	public static void init(String id, String key) {
		appId = id;
		appKey = key;
	}

	public static void login(int requestCode, final ZalrilinSDKEventsListener listener, Activity activity) {
		final EditText name = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("ZalrilinSDK login").setView(name)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String openId = name.getText().toString().trim();
						if (openId.length() == 0) {
							return;
						}
						String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
						Intent data = new Intent();
						data.putExtra("open_id", openId);
						data.putExtra("timestamp", timestamp);
						data.putExtra("token", md5(appId + openId + timestamp + appKey));
						listener.onEventDispatch(LOGIN_ACTION_CODE, data);
					}
				}).show();
	}

	public static void pay(int requestCode, String serverId, String playerName, String payInfo,
			ZalrilinSDKEventsListener listener, Activity activity) {
		lastPayRequest = new String[] { serverId, playerName, payInfo };
	}

	/** The last pay request: serverId, playerName, pay info. */
	public static String[] getLastPayRequest() {
		return lastPayRequest;
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
