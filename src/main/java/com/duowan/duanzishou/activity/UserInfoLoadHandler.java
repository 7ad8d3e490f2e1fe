/*
 * Fills the profile screen on the UI thread once UserInfoLoadThread posts its result. A what 1
 * message carrying a User stores it on UserInfo, starts the avatar load through
 * UserInfoAvatarLoadListener, and writes the nickname into the name view and header title along
 * with three counts. Any other message with an obj is cast to NetworkException and its message is
 * shown.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.User;
import com.duowan.duanzishou.util.DateTextUtils;

final class UserInfoLoadHandler extends Handler {
	final UserInfo userInfo;

	UserInfoLoadHandler(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The progress dialog is dismissed first, on success and failure alike.
		UiHelper.dismissDialogSafely(userInfo.progressDialog,
				userInfo.context);
		if (msg.what == 1
				&& msg.obj != null) {
			userInfo.user = (User) msg.obj;
			String avatar = this.userInfo.user
					.getAvatar();
			// A blank avatar URL skips image loading and leaves the avatar view unchanged.
			if (!DateTextUtils.isBlank(avatar)) {
				ImageLoader.getInstance()
						.loadImage(avatar,
								new UserInfoAvatarLoadListener(this));
			}
			this.userInfo.userNameView
					.setText(this.userInfo.user
							.getNickname());
			this.userInfo.header
					.setTitle(this.userInfo.user
							.getNickname());
			// Each count shows as 0 unless it is positive, so a value of -1 also displays as 0.
			if (this.userInfo.user.getArtSum() > 0) {
				this.userInfo.articleCountView
						.setText(String.valueOf(this.userInfo.user.getArtSum()));
			} else {
				this.userInfo.articleCountView
						.setText("0");
			}
			if (this.userInfo.user.getCommentSum() > 0) {
				this.userInfo.commentCountView
						.setText(String.valueOf(
								this.userInfo.user.getCommentSum()));
			} else {
				this.userInfo.commentCountView
						.setText("0");
			}
			if (this.userInfo.user.getFavoriteSum() > 0) {
				this.userInfo.favCountView
						.setText(String.valueOf(
								this.userInfo.user.getFavoriteSum()));
			} else {
				this.userInfo.favCountView
						.setText("0");
			}
		} else if (msg.obj != null) {
			((NetworkException) msg.obj)
					.showMessage(this.userInfo);
		}
	}
}
