/*
 * Toggles the Tencent Weibo binding on a click. When the account is not bound, it logs an
 * analytics event and starts Tencent authorization; otherwise it unbinds.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.AppContext;

final class AccountManageTencentBindListener implements View.OnClickListener {
	final AccountManage accountManage;

	AccountManageTencentBindListener(AccountManage accountManage) {
		this.accountManage = accountManage;
	}

	@Override
	public final void onClick(View arg0) {
		if (!accountManage.tencentBound) {
			AppContext.logEvent(accountManage.context,
					"duowandzs_bind_tencentweibo");
			this.accountManage.oauthHelper.authorizeTencent();
			return;
		}
		// The Tencent listener passes 2 to unbind, where the Sina one passes 1.
		AccountManage.unbind(accountManage, 2);
	}
}
