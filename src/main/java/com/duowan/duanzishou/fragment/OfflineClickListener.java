/*
 * Opens the OfflineRead activity from the home screen's offline button.
 */
package com.duowan.duanzishou.fragment;

import android.content.Intent;
import android.view.View;

import com.duowan.duanzishou.activity.OfflineRead;

final class OfflineClickListener implements View.OnClickListener {
	final IndexFragment owner;
	
	OfflineClickListener(IndexFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.context, OfflineRead.class);
		owner.startActivity(intent);
	}
	
}
