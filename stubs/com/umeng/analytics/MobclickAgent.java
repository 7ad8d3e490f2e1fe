// Stand-in for the Umeng analytics SDK: settings and events are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
