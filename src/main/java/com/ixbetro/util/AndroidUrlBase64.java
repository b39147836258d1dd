/*
 * Converts text to and from URL-safe Base64 over its UTF-8 bytes; encoding adds no line breaks.
 */
package com.ixbetro.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 文本的 URL 安全 Base64 编解码
 */
public class AndroidUrlBase64 {
	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return new String(Base64.decode(text, Base64.URL_SAFE), StandardCharsets.UTF_8);
	}
}
