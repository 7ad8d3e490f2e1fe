/*
 * Same as the Sina checkbox listener, but the preference is keyed by commentPub.tencentFlag. Each
 * toggle is written through appContext at once.
 */
package com.duowan.duanzishou.activity;

import android.widget.CompoundButton;

/** Saves whether a posted comment is also shared to Tencent Weibo. */
final class TencentCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CommentPub commentPub;

	TencentCheckListener(CommentPub commentPub) {
		this.commentPub = commentPub;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		commentPub.appContext.setShareChecked(commentPub.tencentFlag, isChecked);
	}
}
