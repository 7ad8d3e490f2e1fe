/*
 * Keeps the IndexFragment only to read its context field when clicked, so the post screen opens
 * from whatever context that field holds then.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;

import com.duowan.duanzishou.activity.PostDuanzi;

/**
 * Opens the post screen through PostDuanzi.launch.
 */
final class IndexPostClickListener implements View.OnClickListener {
	final IndexFragment owner;

	IndexPostClickListener(IndexFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		PostDuanzi.launch(owner.context);
	}
}
