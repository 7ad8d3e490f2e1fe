/*
 * Click handler for the notice header's publish button. It opens PostDuanzi with the label of the
 * owner's current notice.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;

import com.duowan.duanzishou.activity.PostDuanzi;

final class PostClickListener implements View.OnClickListener {
    final NoticeFragment owner;

	PostClickListener(NoticeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
        PostDuanzi.launchWithLabels(this.owner.context, this.owner.notice.getLabel());
	}
}
