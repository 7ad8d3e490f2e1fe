/*
 * Opens the article list for the profile being shown, passing UserInfo's userId to
 * UserArticleList.start on each click.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class UserInfoArticleListListener implements View.OnClickListener {
	final UserInfo userInfo;

	UserInfoArticleListListener(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public final void onClick(View arg0) {
		UserArticleList.start(userInfo.context,
				userInfo.userId);
	}
}
