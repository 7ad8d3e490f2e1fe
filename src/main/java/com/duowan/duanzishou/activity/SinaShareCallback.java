package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.common.UiHelper;

/**
 * After authorization succeeds the share is repeated with target 1; while authorizing,
 * MoreActivity's progress dialog is shown, and it closes when the platform answers.
 */
final class SinaShareCallback implements ShareManager.AuthCallback {
	final SinaShareListener sinaListener;
	private final ShareManager shareHelper;

	SinaShareCallback(SinaShareListener sinaListener, ShareManager shareHelper) {
		this.sinaListener = sinaListener;
		this.shareHelper = shareHelper;
	}

	@Override
	public final void onAuthSuccess() {
		shareHelper.share(1);
	}

	@Override
	public final void onAuthFinished() {
		// The platform has answered, so the authorization dialog goes.
		UiHelper.dismissDialogSafely(sinaListener.moreActivity.progressDialog, sinaListener.moreActivity.context);
	}

	@Override
	public final void showLoading() {
		sinaListener.moreActivity.progressDialog
				.setMessage(sinaListener.moreActivity.context.getResources().getString(R.string.do_oauth_loading));
		sinaListener.moreActivity.progressDialog.show();
	}
}
