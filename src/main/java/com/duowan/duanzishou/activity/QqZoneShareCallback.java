package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.ShareManager;

/**
 * After authorization succeeds the share is repeated with target 3; while authorizing,
 * MoreActivity's progress dialog is shown.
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
	}

	@Override
	public final void showLoading() {
		qqZoneListener.moreActivity.progressDialog
				.setMessage(qqZoneListener.moreActivity.context.getResources().getString(R.string.do_oauth_loading));
		qqZoneListener.moreActivity.progressDialog.show();
	}
}
