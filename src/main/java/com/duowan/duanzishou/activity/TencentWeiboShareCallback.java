/*
 * Serves as the ShareManager.AuthCallback for a Tencent Weibo share started from
 * listener.moreActivity. It shows and closes that activity's progress dialog around authorization,
 * and once authorization succeeds it repeats the share on the same ShareManager.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.common.UiHelper;

/**
 * 授权回调
 */
final class TencentWeiboShareCallback implements ShareManager.AuthCallback {
	private final ShareManager shareManager;
	final TencentWeiboShareListener listener;
	
	TencentWeiboShareCallback(TencentWeiboShareListener listener, ShareManager shareManager) {
		this.listener=listener;
		this.shareManager=shareManager;
	}
	
	@Override
	public void showLoading() {
		// Shows the progress dialog with the authorization message while authorization is in
		// progress.
		listener.moreActivity.progressDialog.setMessage(listener.moreActivity.context.getResources()
				.getString(R.string.do_oauth_loading));
		listener.moreActivity.progressDialog.show();
	}

	/**
	 * share(2) reaches shareTo(SHARE_MEDIA.TENCENT), which checks authorization again and would
	 * start another authorization if the platform still counts as unauthorised.
	 */
	@Override
	public void onAuthSuccess() {
		// After authorization succeeds, the share is started with code 2.
		shareManager.share(2);
	}

	@Override
	public void onAuthFinished() {
		// The platform has answered, so the authorization dialog goes.
		UiHelper.dismissDialogSafely(listener.moreActivity.progressDialog, listener.moreActivity.context);
	}
	
}
