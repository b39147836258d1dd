/*
 * Declares login with name-value pairs plus key lookups of server and current-player parameters.
 */
package com.selritra.api;

import java.util.List;

import org.apache.http.NameValuePair;

public interface ILoginDelegate {
	void login(List<NameValuePair> params);

	String getSelectServerParam(int serverId, String key);

	String getCurrentPlayerParam(String key);
}
