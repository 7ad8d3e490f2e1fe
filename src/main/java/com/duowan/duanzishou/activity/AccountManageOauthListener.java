/*
 * Receives the callbacks of ShareManager's authorization flow for the account screen and shares
 * that screen's single progressDialog. showLoading and onAuthFinished each set their own message
 * string on it and show it, while onAuthSuccess asks the screen to refresh its bind state.
 */
package com.duowan.duanzishou.activity;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.common.UiHelper;

final class AccountManageOauthListener implements ShareManager.AuthCallback {
	final AccountManage accountManage;

	AccountManageOauthListener(AccountManage accountManage) {
		this.accountManage = accountManage;
	}

	@Override
	public final void showLoading() {
		accountManage.progressDialog.setMessage(accountManage.getResources().getString(R.string.do_oauth_loading));
		UiHelper.showDialogSafely(accountManage.progressDialog,
				this.accountManage.context);
	}

	@Override
	public final void onAuthSuccess() {
		this.accountManage.refreshBindState();
	}

	/**
	 * After authorization finishes, the same dialog is shown again with the login loading text.
	 */
	@Override
	public final void onAuthFinished() {
		this.accountManage.progressDialog
				.setMessage(this.accountManage.context
						.getResources().getString(R.string.do_login_loading));
		UiHelper.showDialogSafely(this.accountManage.progressDialog,
				this.accountManage.context);
	}
}
