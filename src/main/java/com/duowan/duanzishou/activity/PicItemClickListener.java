/*
 * Item taps on the picture list go to DuanziItemClickListener.open with the picture list's current
 * listType.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.widget.AdapterView;

final class PicItemClickListener implements AdapterView.OnItemClickListener {
	final TuList list;

	PicItemClickListener(TuList list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DuanziItemClickListener.open(list, view, list.listType);
	}
}
