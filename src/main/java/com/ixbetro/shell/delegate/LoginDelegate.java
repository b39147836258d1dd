/*
 * Answers login delegate queries from two JSON sources: the stored server list for per-server
 * values, and the player info from native code for player values. login passes the parameters to
 * IxbetroLogin.LoginSuccess with the tester flag off.
 */
package com.ixbetro.shell.delegate;

import com.ixbetro.shell.IxbetroLogin;
import com.selritra.api.ILoginDelegate;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区服列表 json：{"noticeUrl": "...", "servers": [{"id": 1, "servicesUrl": "...", ...}, ...]}
 */
public class LoginDelegate implements ILoginDelegate {
	/**
	 * Starts as an empty object, so lookups return "" until setSrvListJson is called.
	 */
	private String srvListJson = "{}";

	public void setSrvListJson(String json) {
		srvListJson = json;
	}

	@Override
	public String getSelectServerParam(int serverId, String key) {
		try {
			JSONArray servers = new JSONObject(srvListJson).optJSONArray("servers");
			// A missing servers array ends the loop at once. The first server whose id matches
			// wins, and a server with no id reads as -1.
			for (int i = 0; servers != null && i < servers.length(); i++) {
				JSONObject server = servers.getJSONObject(i);
				if (server.optInt("id", -1) == serverId) {
					return server.optString(key, "");
				}
			}
		} catch (JSONException e) {
			android.util.Log.e("LoginDelegate", srvListJson, e);
		}
		// Also reached after a parse error and when no server matches.
		return "";
	}

	@Override
	public String getCurrentPlayerParam(String key) {
		try {
			// A key missing from the player JSON gives "".
			return new JSONObject(IxbetroLogin.native_getCurrentPlayerInfo()).optString(key, "");
		} catch (JSONException e) {
			android.util.Log.e("LoginDelegate", key, e);
			return "";
		}
	}

	@Override
	public void login(List<NameValuePair> params) {
		IxbetroLogin.LoginSuccess(params, false);
	}
}
