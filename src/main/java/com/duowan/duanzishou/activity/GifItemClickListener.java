/*
 * Item taps on the GIF list go to DuanziItemClickListener.open with the GIF list's current
 * listType.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.widget.AdapterView;

final class GifItemClickListener implements AdapterView.OnItemClickListener {
	final GifList list;

	GifItemClickListener(GifList list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DuanziItemClickListener.open(list, view, list.listType);
	}
}
