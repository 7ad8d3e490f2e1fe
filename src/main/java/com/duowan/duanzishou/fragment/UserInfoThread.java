package com.duowan.duanzishou.fragment;

import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.User;

/**
 * Fetches the stats for owner.userId off the main thread. It reports what=1 with the User, or
 * what=-1 with the NetworkException, to owner.userInfoHandler.
 */
final class UserInfoThread extends Thread {
    final MyFragment owner;

	UserInfoThread(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void run() {
		Message message = new Message();
		try {
			User userInfo = this.owner.appContext
                    .getUserInfo(this.owner.userId);
			message.what = 1;
			message.obj = userInfo;
		} catch (NetworkException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
        this.owner.userInfoHandler.sendMessage(message);
	}
}
