package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.AppContext;

/**
 * Qzone row click: when not bound it records an event and starts Qzone authorization; when bound
 * it calls unbind with 3.
 */
final class AccountBindListener implements View.OnClickListener {
	final AccountManage accountManage;

	AccountBindListener(AccountManage accountManage) {
		this.accountManage = accountManage;
	}

	@Override
	public final void onClick(View arg0) {
		if (!accountManage.qqBound) {
			AppContext.logEvent(accountManage.context, "duowandzs_bind_qqzone");
			accountManage.oauthHelper.authorizeQzone();
		} else {
			AccountManage.unbind(accountManage, 3);
		}
	}
}
