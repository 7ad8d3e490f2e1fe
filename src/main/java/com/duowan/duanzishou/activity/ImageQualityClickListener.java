/*
 * Opens the image quality picker from Settings: it inflates the layout into a MyDialog-styled
 * dialog sized to 80% of screen width, shows it, marks the current choice and wires the three rows
 * to the auto, high and low listeners. Each row listener receives all three check marks and the
 * dialog.
 */
package com.duowan.duanzishou.activity;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;

final class ImageQualityClickListener implements OnClickListener {
	final Settings settings;
	ImageQualityClickListener(Settings settings){
		this.settings = settings;
	}
	
	@Override
	public void onClick(View v) {
		View view = LayoutInflater.from(settings.context).inflate(R.layout.setting_image_quality, null);
		Dialog dialog = new Dialog(settings.context, R.style.MyDialog);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = settings.context.getResources().getDisplayMetrics();
		// Example: a 1080-pixel-wide screen gives an 864-pixel dialog; the cast drops any
		// fraction.
		lp.width = (int) (d.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
		// Width is written back through setAttributes before showing, so the dialog opens at that
		// size.
		UiHelper.showDialogSafely(dialog, settings.context);

		RelativeLayout auto = (RelativeLayout) view.findViewById(R.id.setting_image_quality_auto);
		RelativeLayout high = (RelativeLayout) view.findViewById(R.id.setting_image_quality_high);
		RelativeLayout low = (RelativeLayout) view.findViewById(R.id.setting_image_quality_low);
		ImageView auto_check = (ImageView) view.findViewById(R.id.setting_image_quality_auto_check_right);
		ImageView high_check = (ImageView) view.findViewById(R.id.setting_image_quality_high_check_right);
		ImageView low_check = (ImageView) view.findViewById(R.id.setting_image_quality_low_check_right);
		// imageQualityValue codes: 3 is auto, 1 is high, 2 is low; any other value leaves every
		// check mark hidden.
		if (settings.imageQualityValue == 3) {
			auto_check.setVisibility(View.VISIBLE);
		}
		if (settings.imageQualityValue == 1) {
			high_check.setVisibility(View.VISIBLE);
		}
		if (settings.imageQualityValue == 2) {
			low_check.setVisibility(View.VISIBLE);
		}
		// All three marks and the dialog go to each row listener, so the same views are shared by
		// the three listeners.
		auto.setOnClickListener(new AutoQualityClickListener(this, auto_check, high_check, low_check, dialog));
		high.setOnClickListener(new HighQualityClickListener(this, auto_check, high_check, low_check, dialog));
		low.setOnClickListener(new LowQualityClickListener(this, auto_check, high_check, low_check, dialog));
		// refreshSettings runs right after the dialog is shown, before any row has been picked.
		settings.refreshSettings();
	}
}
