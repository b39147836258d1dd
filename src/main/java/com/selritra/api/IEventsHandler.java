/*
 * Declares one event callback whose arguments add an integer event id to the string data.
 */
package com.selritra.api;

public interface IEventsHandler {
	public static class EventArgs extends com.selritra.api.EventArgs {
		private int eventId;

		public void setEventId(int id) {
			eventId = id;
		}

		public int getEventId() {
			return eventId;
		}
	}

	void onEvent(EventArgs args);
}
