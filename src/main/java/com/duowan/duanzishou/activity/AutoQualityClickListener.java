package com.duowan.duanzishou.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.duowan.duanzishou.common.UiHelper;

/**
 * Handles choosing image quality mode 3. Only the third mode's tick icon stays visible, then the
 * settings screen is refreshed and the dialog is closed.
 */
final class AutoQualityClickListener implements View.OnClickListener {
	final /* synthetic */ ImageQualityClickListener listener;
	private final /* synthetic */ ImageView modeThreeIcon;
	private final /* synthetic */ ImageView modeOneIcon;
	private final /* synthetic */ ImageView modeTwoIcon;
	private final /* synthetic */ Dialog dialog;

	AutoQualityClickListener(ImageQualityClickListener imagequalityclicklistener,
			ImageView imageview,
			ImageView imageview1, ImageView imageview2, Dialog dialog) {
		listener = imagequalityclicklistener;
		modeThreeIcon = imageview;
		modeOneIcon = imageview1;
		modeTwoIcon = imageview2;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The mode is saved before refreshSettings runs, so the refresh happens after the change.
		listener.settings.appContext.setImageQuality(3);
		modeThreeIcon.setVisibility(View.VISIBLE);
		modeOneIcon.setVisibility(View.GONE);
		modeTwoIcon.setVisibility(View.GONE);
		listener.settings.refreshSettings();
		UiHelper.dismissDialogSafely(dialog,
				listener.settings.context);
	}
}
