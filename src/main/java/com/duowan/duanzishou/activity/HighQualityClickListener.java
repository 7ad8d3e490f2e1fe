/*
 * Sets image quality mode 1 from the quality dialog. It reaches the settings screen through the
 * ImageQualityClickListener that created it, and it keeps the three tick icons in step with the
 * saved mode.
 */
package com.duowan.duanzishou.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.duowan.duanzishou.common.UiHelper;

/**
 * Handles choosing image quality mode 1. Only the first mode's tick icon stays visible, then the
 * settings screen is refreshed and the dialog is closed.
 */
final class HighQualityClickListener implements View.OnClickListener {
	/**
	 * Only its settings field is used, for appContext, refreshSettings and context.
	 */
	final ImageQualityClickListener listener;
	private final ImageView autoCheck;
	private final ImageView highCheck;
	private final ImageView lowCheck;
	private final Dialog dialog;

	HighQualityClickListener(ImageQualityClickListener listener,
			ImageView autoCheck,
			ImageView highCheck, ImageView lowCheck, Dialog dialog) {
		this.listener = listener;
		this.autoCheck = autoCheck;
		this.highCheck = highCheck;
		this.lowCheck = lowCheck;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The mode is saved before refreshSettings runs, so the refresh happens after the change.
		listener.settings.appContext.setImageQuality(1);
		// The other ticks are set to GONE rather than INVISIBLE, so a hidden tick takes no space
		// in its row.
		autoCheck.setVisibility(View.GONE);
		highCheck.setVisibility(View.VISIBLE);
		lowCheck.setVisibility(View.GONE);
		listener.settings.refreshSettings();
		UiHelper.dismissDialogSafely(dialog,
				listener.settings.context);
	}
}
