/*
 * Records progress steps in the same way InstalledStat records installs, sharing its preferences
 * file, key format, form fields and background post. The stored step is keyed with a step| prefix,
 * so it never collides with the install flag for the same tuple.
 */
package com.ixbetro.components.stat;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 步骤统计：记录每个设备、游戏、渠道、版本最后上报成功的步骤
 */
public class StepStat {
	public static int getSavedStep(Context ctx, String deviceId, String gameKey, String qdKey, String version) {
		// Returns 0 when no step has been reported successfully.
		return InstalledStat.prefs(ctx).getInt("step|" + InstalledStat.key(deviceId, gameKey, qdKey, version), 0);
	}

	public static void save(String url, Context ctx, String deviceId, String gameKey, String qdKey,
			String version, int step, String resVer) {
		List<NameValuePair> params = InstalledStat.params(deviceId, gameKey, qdKey, version);
		params.add(new BasicNameValuePair("step", String.valueOf(step)));
		params.add(new BasicNameValuePair("resVer", resVer));
		// The step is stored only if the server answers 200, so a failed report leaves the
		// previous step in place.
		InstalledStat.post(url, params, InstalledStat.prefs(ctx).edit()
				.putInt("step|" + InstalledStat.key(deviceId, gameKey, qdKey, version), step));
	}
}
