/*
 * Receives UpdateCountThread's reply on the UI thread and shows the number of new items in the
 * IndexFragment title.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.model.Counter;

final class UpdateCountHandler extends Handler {
	final IndexFragment owner;
	UpdateCountHandler(IndexFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		// Only what 1 carries a Counter. A failure reply (what -1) and a count of 0 or less leave
		// the title unchanged.
		if (msg.what == 1) {
			Counter counter = (Counter) msg.obj;
			try {
				if (counter.getCount() > 0) {
					owner.setTitle("有" + counter.getCount() + "条更新");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
	}
}
