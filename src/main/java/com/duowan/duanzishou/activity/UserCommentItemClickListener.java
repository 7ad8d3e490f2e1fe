/*
 * Opens the detail screen for a tapped comment. It reads the UserComment stored as the tag of the
 * row's comment_content view and launches DuanziDetail with its article id.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.UserComment;

final class UserCommentItemClickListener implements AdapterView.OnItemClickListener {
	final UserCommentListActivity activity;

	UserCommentItemClickListener(UserCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View commentLayout,
			int position, long id) {
		UserComment comment = (UserComment) commentLayout.findViewById(R.id.comment_content)
				.getTag();
		// A row whose view carries no UserComment tag opens nothing.
		if (comment != null) {
			DuanziDetail.launch(this.activity.context,
					comment.getArtId());
		}
	}
}
