/*
 * Tap on the picture list's update count. It hides the count first so it does not stay up while
 * startRefresh reloads.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

/** A click on the update count hides it and refreshes the list. */
final class PicToastClickListener implements View.OnClickListener {
	final TuList list;

	PicToastClickListener(TuList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.newDataToast.setVisibility(View.GONE);
		list.listView.startRefresh();
	}
}
