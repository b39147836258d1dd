/*
 * Stand-in for the listener interface of the channel's sign-in and billing SDK.
 */
package com.zalrilin.sdk;

import android.content.Intent;

public interface ZalrilinSDKEventsListener {
	void onEventDispatch(int code, Intent data);
}
