/*
 * Toggle listener for CommentPub's QZone box. Each change is stored under qzoneFlag, and
 * CommentPubCallback checks the box when a comment succeeds.
 */
package com.duowan.duanzishou.activity;

import android.widget.CompoundButton;

/** Saves whether a posted comment is also shared to QZone. */
final class QzoneCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CommentPub commentPub;

	QzoneCheckListener(CommentPub commentPub) {
		this.commentPub = commentPub;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		commentPub.appContext.setShareChecked(commentPub.qzoneFlag, isChecked);
	}
}
