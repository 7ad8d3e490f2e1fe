/*
 * Writes the checkbox state through appContext under commentPub.sinaFlag on every change, so the
 * stored share preference follows the box with no separate save step.
 */
package com.duowan.duanzishou.activity;

import android.widget.CompoundButton;

/** Saves whether a posted comment is also shared to Sina Weibo. */
final class SinaCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CommentPub commentPub;

	SinaCheckListener(CommentPub commentPub) {
		this.commentPub = commentPub;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		commentPub.appContext.setShareChecked(commentPub.sinaFlag, isChecked);
	}
}
