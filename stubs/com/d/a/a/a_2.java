// Stand-in for the in-house analytics agent: start and events are accepted and dropped.
package com.d.a.a;

import android.content.Context;

public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a() {
		return instance;
	}

	public void a(Context context) {
	}

	public void a(String eventId) {
	}

	// Page action report option.
	public enum c {
		REPORT_ON_FUTURE_RESUME, DO_NOT_REPORT_ON_FUTURE_RESUME
	}
}
