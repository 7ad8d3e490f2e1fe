/*
 * Opens the Umeng feedback screen when the settings entry is clicked, building a new FeedbackAgent
 * from the settings context on each click.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.view.View;

import com.umeng.fb.FeedbackAgent;

final class SettingsFeedbackListener implements View.OnClickListener {
	final Settings settings;

	SettingsFeedbackListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		Context context = settings.context;
        new FeedbackAgent(context).startFeedbackActivity();
	}
}
