/*
 * Runs a visible update check when tapped. Passing true makes AppUpdater show its loading dialog,
 * and a tap while that dialog is still up starts nothing new.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.common.AppUpdater;

/**
 * Starts an app update check when this settings entry is tapped.
 */
final class SettingsUpdateCheckListener implements View.OnClickListener {
	final Settings settings;

	SettingsUpdateCheckListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		AppUpdater.getInstance()
				.checkUpdate(settings.context, true);
	}
}
