package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.common.UiHelper;

/**
 * After authorization succeeds the share is repeated with target 3; while authorizing,
 * MoreActivity's progress dialog is shown, and it closes when the platform answers.
 */
final class QqZoneShareCallback implements ShareManager.AuthCallback {
	final QqZoneShareListener qqZoneListener;
	private final ShareManager shareHelper;

	QqZoneShareCallback(QqZoneShareListener qqZoneListener, ShareManager shareHelper) {
		this.qqZoneListener = qqZoneListener;
		this.shareHelper = shareHelper;
	}

	@Override
	public final void onAuthSuccess() {
		shareHelper.share(3);
	}

	@Override
	public final void onAuthFinished() {
		// The platform has answered, so the authorization dialog goes.
		UiHelper.dismissDialogSafely(qqZoneListener.moreActivity.progressDialog, qqZoneListener.moreActivity.context);
	}

	@Override
	public final void showLoading() {
		qqZoneListener.moreActivity.progressDialog
				.setMessage(qqZoneListener.moreActivity.context.getResources().getString(R.string.do_oauth_loading));
		qqZoneListener.moreActivity.progressDialog.show();
	}
}
