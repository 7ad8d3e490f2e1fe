package com.duowan.duanzishou.fragment;

import android.view.View;

import com.duowan.duanzishou.activity.PostDuanzi;

/**
 * Opens the post screen through PostDuanzi.launch.
 */
final class PostClickListener2 implements View.OnClickListener {
	final IndexFragment owner;

	PostClickListener2(IndexFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		PostDuanzi.launch(owner.context);
	}
}
