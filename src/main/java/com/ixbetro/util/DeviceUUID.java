/*
 * Gives a random UUID that is created once and kept in private preferences, so every later call
 * returns the same string.
 */
package com.ixbetro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备UUID：首次使用时随机生成并保存，之后每次相同
 */
public class DeviceUUID {
	private static final String PREFS = "device_uuid";
	private final String uuid;

	private DeviceUUID(String uuid) {
		this.uuid = uuid;
	}

	public static DeviceUUID obtain(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the value is stored before the object is returned.
			prefs.edit().putString("uuid", uuid).commit();
		}
		return new DeviceUUID(uuid);
	}

	public String getDeviceUUID() {
		return uuid;
	}
}
