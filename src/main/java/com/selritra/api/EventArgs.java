/*
 * Holds event data as string pairs; getEventData gives null for an unknown key, and setEventData
 * keeps the caller's own map.
 */
package com.selritra.api;

import java.util.HashMap;
import java.util.Map;

public class EventArgs {
	private Map<String, String> eventData = new HashMap<String, String>();

	public void setEventData(Map<String, String> data) {
		eventData = data;
	}

	public void addEventData(String key, String value) {
		eventData.put(key, value);
	}

	public String getEventData(String key) {
		return eventData.get(key);
	}
}
