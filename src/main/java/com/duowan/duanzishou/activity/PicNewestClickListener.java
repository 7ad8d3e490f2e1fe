/*
 * Newest tab of the picture list; the switch and the reload are left to TuList.onNewSelected.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

/** Switches the picture list to newest and refreshes it. */
final class PicNewestClickListener implements View.OnClickListener {
	final TuList list;

	PicNewestClickListener(TuList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.onNewSelected();
	}
}
