/*
 * Reports an install to a server at most once per device, game, channel and version, and remembers
 * each success in private shared preferences. save builds the form and prepares an editor that
 * marks the key as reported and records the version. post then sends the form in the background
 * and commits that editor only when the server answers 200. Until a report succeeds, isSaved stays
 * false, so a later call can try again. StepStat reuses prefs, key, params and post.
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.util.HttpConnection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 安装统计：每个设备、游戏、渠道、版本只成功上报一次
 */
public class InstalledStat {
	private static final String PREFS = "installed_stat";

	static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Joins the four parts with '|', so (d1, g, q, 1.0) gives d1|g|q|1.0.
	 */
	static String key(String deviceId, String gameKey, String qdKey, String version) {
		return deviceId + "|" + gameKey + "|" + qdKey + "|" + version;
	}

	/**
	 * Returns a new mutable list on each call, so callers can append their own fields.
	 */
	static List<NameValuePair> params(String deviceId, String gameKey, String qdKey, String version) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceId", deviceId));
		params.add(new BasicNameValuePair("gameKey", gameKey));
		params.add(new BasicNameValuePair("qdKey", qdKey));
		params.add(new BasicNameValuePair("version", version));
		return params;
	}

	public static boolean isSaved(Context ctx, String deviceId, String gameKey, String qdKey, String version) {
		return prefs(ctx).getBoolean(key(deviceId, gameKey, qdKey, version), false);
	}

	/** 之前成功上报的版本，没有时为 "" */
	public static String getOldVersion(Context ctx) {
		// Written by save only after a report succeeds.
		return prefs(ctx).getString("version", "");
	}

	public static int getInstallType(Context ctx) {
		// Defaults to 0 when it was never set.
		return prefs(ctx).getInt("installType", 0);
	}

	public static void setInstallType(Context ctx, int installType) {
		prefs(ctx).edit().putInt("installType", installType).commit();
	}

	public static void save(String url, Context ctx, String deviceId, String gameKey, String qdKey,
			String version, int installType, String oldVersion) {
		List<NameValuePair> params = params(deviceId, gameKey, qdKey, version);
		params.add(new BasicNameValuePair("installType", String.valueOf(installType)));
		params.add(new BasicNameValuePair("oldVersion", oldVersion));
		// The editor holds uncommitted changes, and nothing is written unless post commits it.
		post(url, params, prefs(ctx).edit().putBoolean(key(deviceId, gameKey, qdKey, version), true)
				.putString("version", version));
	}

	/** 后台上报，成功（HTTP 200）后才保存 saveOnSuccess 中的修改 */
	static void post(String url, List<NameValuePair> params, final SharedPreferences.Editor saveOnSuccess) {
		HttpConnection.create(url, params, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int responseCode, String result) {
				// On any other code, including -1 from HttpConnection for a failed request, the
				// changes are dropped and the report stays unmarked.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					saveOnSuccess.commit();
				}
			}
		}).exec(true);
	}
}
