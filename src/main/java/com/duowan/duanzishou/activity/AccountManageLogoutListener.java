package com.duowan.duanzishou.activity;

import android.view.View;

final class AccountManageLogoutListener implements View.OnClickListener {
	final AccountManage accountManage;

	AccountManageLogoutListener(AccountManage accountManage) {
		this.accountManage = accountManage;
	}

	@Override
	public final void onClick(View arg0) {
		// Logout runs before finish, so the screen closes only after clearLogin returns.
		accountManage.appContext.clearLogin();
		accountManage.finish();
	}
}
