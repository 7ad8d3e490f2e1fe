package com.duowan.duanzishou.activity;

import android.view.View;

final class UserInfoFavoriteListener implements View.OnClickListener {
	final /* synthetic */ UserInfo userInfo;

	UserInfoFavoriteListener(UserInfo userinfo) {
		userInfo = userinfo;
	}

	@Override
	public final void onClick(View arg0) {
		// Opens the favourites of the profile being shown, identified by userId.
		UserFavorite.start(userInfo.context,
				userInfo.userId);
	}
}
