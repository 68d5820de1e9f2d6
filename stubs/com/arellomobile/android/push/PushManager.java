/*
 * Stand-in for the push service SDK's PushManager, which is not served here. It contacts no
 * server; the push events that MainActivity handles arrive as intents and broadcasts.
 */
package com.arellomobile.android.push;

import android.content.Context;

public class PushManager {

	public PushManager(Context context, String appId, String projectNumber) {
	}

	public void onStartup(Context context) {
	}
}
