/*
 * Opens the list of comments written by the profile's user, passing UserInfo's userId to
 * UserCommentListActivity.start on each click.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class UserInfoCommentListListener implements View.OnClickListener {
	final UserInfo userInfo;

	UserInfoCommentListListener(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public final void onClick(View arg0) {
		UserCommentListActivity.start(userInfo.context,
				userInfo.userId);
	}
}
