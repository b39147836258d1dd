/*
 * Performs one HTTP request per object, either on the caller's thread or on a new one, and always
 * ends by calling the listener with a status code and body text. With params it posts them
 * URL-encoded; without params it sends a plain GET. Any exception becomes code -1 with the
 * exception text as the result, and the result is also kept for getResult.
 */
package com.ixbetro.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 简单的 HTTP 请求：无参数时 GET，有参数时以表单（UTF-8）POST，结果交给 CallbackListener
 */
public class HttpConnection {
	public interface CallbackListener {
		public void callBack(int responseCode, String result);
	}

	private final String url;
	private final List<NameValuePair> params;
	private final CallbackListener listener;
	/**
	 * Null until run finishes, so a caller that reads it early in async mode still sees null.
	 */
	private String result = null;

	private HttpConnection(String url, List<NameValuePair> params, CallbackListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public static HttpConnection create(String url, CallbackListener listener) {
		return new HttpConnection(url, null, listener);
	}

	public static HttpConnection create(String url, List<NameValuePair> params, CallbackListener listener) {
		return new HttpConnection(url, params, listener);
	}

	/**
	 * @param async true 在后台线程执行，false 在当前线程执行
	 */
	public void exec(boolean async) {
		if (!async) {
			run();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnection.this.run();
			}
		}).start();
	}

	public String getResult() {
		return result;
	}

	private void run() {
		int code;
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			http.setConnectTimeout(10000);
			http.setReadTimeout(30000);
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (NameValuePair param : params) {
					// Adds '&' between pairs; for example, a=1 and b=x y give a=1&b=x+y.
					if (form.length() > 0) {
						form.append('&');
					}
					// A null value is sent as an empty string.
					form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
				}
				http.setDoOutput(true);
				http.setRequestMethod("POST");
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = http.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request and waits for the reply.
			code = http.getResponseCode();
			// Codes of 400 and above are read from the error stream, which can be null when there
			// is no body, leaving the result empty.
			InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			result = body.toString("UTF-8");
			http.disconnect();
		} catch (Exception e) {
			code = -1;
			result = e.toString();
		}
		// Runs on the request thread, so in async mode the listener must move any UI work to the
		// main thread.
		listener.callBack(code, result);
	}
}
