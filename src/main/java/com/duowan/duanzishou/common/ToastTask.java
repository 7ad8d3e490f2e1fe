/*
 * Keeps the text given at construction and builds the toast only when run. It takes the context
 * from the AppContext singleton, so the caller needs no Context.
 */
package com.duowan.duanzishou.common;

import android.widget.Toast;

import com.duowan.duanzishou.AppContext;

/**
 * Shows a short toast with the application context; posted to the main thread by worker threads.
 */
final class ToastTask implements Runnable {
	private final String text;

	ToastTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		Toast.makeText(AppContext.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
