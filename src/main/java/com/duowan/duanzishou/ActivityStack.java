/*
 * Lazily created singleton with a static stack of activities; the uncaught exception handler reads
 * the top element of that stack as the current activity.
 */
package com.duowan.duanzishou;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack {
	private static ActivityStack instance;
	public static Stack<Activity> activities;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

}
