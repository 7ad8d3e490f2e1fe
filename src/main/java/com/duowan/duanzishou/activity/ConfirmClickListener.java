package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class ConfirmClickListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	ConfirmClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onClick(View v) {
		// Logged-out users are sent to login. Submission happens only when logged in.
		if (!postDuanzi.appContext.isLoggedIn()) {
			MyActivity.startForLogin(postDuanzi.context);
		} else {
			postDuanzi.submitDuanzi();
		}
	}
}
