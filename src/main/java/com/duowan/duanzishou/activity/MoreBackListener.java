/*
 * Back-button click for MoreActivity; closing is left entirely to finishActivity.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class MoreBackListener implements View.OnClickListener {
	final MoreActivity moreActivity;

	MoreBackListener(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
	}

	@Override
	public final void onClick(View arg0) {
		moreActivity.finishActivity();
	}
}
