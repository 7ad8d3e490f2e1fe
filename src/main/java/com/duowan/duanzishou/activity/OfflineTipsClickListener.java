/*
 * Click handler on the text list's offline-reading tip. It hides the tip at once and starts
 * OfflineRead from the list activity.
 */
package com.duowan.duanzishou.activity;

import android.content.Intent;
import android.view.View;

/**
 * The offline-reading tip: a click stores "duanzi_offline_tips", so the tip is not shown again,
 * and opens offline reading.
 */
final class OfflineTipsClickListener implements View.OnClickListener {
	final DuanZiList list;

	OfflineTipsClickListener(DuanZiList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.appContext.putSetting("duanzi_offline_tips", "1");
		list.offlineTipsLayout.setVisibility(View.GONE);
		list.startActivity(new Intent(list, OfflineRead.class));
	}
}
