/*
 * Opens the clear-cache confirmation from the settings screen and hands it the screen's cache size
 * text view.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.common.UiHelper;

final class SettingsClearCacheListener implements View.OnClickListener {
	final Settings settings;

	SettingsClearCacheListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.showClearCacheConfirm(this.settings.context,
				this.settings.cacheSizeText);
	}
}
