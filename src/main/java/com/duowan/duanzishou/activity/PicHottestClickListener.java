/*
 * Hottest tab of the picture list; the switch and the reload are left to TuList.onHotSelected.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

/** Switches the picture list to hottest and refreshes it. */
final class PicHottestClickListener implements View.OnClickListener {
	final TuList list;

	PicHottestClickListener(TuList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.onHotSelected();
	}
}
