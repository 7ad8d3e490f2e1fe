// Stand-in for the Umeng feedback SDK: there is no feedback server, so sync does nothing and the feedback screen is only recorded (getLastStarted).
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	private static Context lastStarted;
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		lastStarted = context;
	}

	/** The context that last asked for the feedback screen, or null. */
	public static Context getLastStarted() {
		return lastStarted;
	}
}
