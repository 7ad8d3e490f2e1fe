/*
 * Closes ImageShow. overridePendingTransition is called right after finish so the zoom_exit
 * animation replaces the default exit.
 */
package com.duowan.duanzishou.activity;

import android.app.Activity;
import android.view.View;

import com.duowan.duanzishou.R;

final class ImageShowCloseListener implements View.OnClickListener {
	final ImageShow imageShow;

	ImageShowCloseListener(ImageShow imageShow) {
		this.imageShow = imageShow;
	}

	@Override
	public final void onClick(View arg0) {
		((Activity) imageShow.context).finish();
		((Activity) imageShow.context).overridePendingTransition(0, R.anim.zoom_exit);
	}
}
