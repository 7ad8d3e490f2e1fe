/*
 * Opens the profile user's favorites by passing UserInfo's userId to UserFavorite.start whenever
 * the entry is clicked.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class UserInfoFavoriteListener implements View.OnClickListener {
	final UserInfo userInfo;

	UserInfoFavoriteListener(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public final void onClick(View arg0) {
		UserFavorite.start(userInfo.context,
				userInfo.userId);
	}
}
