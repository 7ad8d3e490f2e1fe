/*
 * Fetches the profile's User off the UI thread and posts it to UserInfo's handler with what 1. On
 * failure it posts the NetworkException with what -1, so the handler can tell the two apart.
 */
package com.duowan.duanzishou.activity;

import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.User;

final class UserInfoLoadThread extends Thread {
	final UserInfo userInfo;

	UserInfoLoadThread(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		try {
			User user = this.userInfo.appContext
					.getUserInfo(this.userInfo.userId);
			msg.what = 1;
			msg.obj = user;
		} catch (NetworkException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		this.userInfo.handler.sendMessage(msg);
	}
}
