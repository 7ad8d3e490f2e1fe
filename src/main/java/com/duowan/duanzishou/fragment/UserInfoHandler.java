/*
 * Main-thread handler for UserInfoThread's reply. A what=1 message with a User is stored as the
 * owner's userStats and fills in the article and comment counts. Other codes and a null user are
 * ignored.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.model.User;

final class UserInfoHandler extends Handler {
    final MyFragment owner;

	UserInfoHandler(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 1:
			if (msg.obj == null)
				return;
			this.owner.userStats = ((User) msg.obj);
			// Non-positive sums are shown as "0".
			if (this.owner.userStats.getArtSum() > 0)
                this.owner.myArticleNum.setText(String.valueOf(this.owner.userStats.getArtSum()));
			else
                this.owner.myArticleNum.setText("0");
			if (this.owner.userStats.getCommentSum() > 0)
                this.owner.myCommentNum.setText(String.valueOf(this.owner.userStats
					.getCommentSum()));
			else
				this.owner.myCommentNum.setText("0");
		}
	}
}
