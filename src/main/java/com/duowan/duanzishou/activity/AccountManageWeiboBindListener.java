/*
 * Does for Sina Weibo what the Tencent listener does. An unbound state logs an event and starts
 * Sina authorization, and a bound state calls unbind with 1.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.AppContext;

final class AccountManageWeiboBindListener implements View.OnClickListener {
	final AccountManage accountManage;

	AccountManageWeiboBindListener(AccountManage accountManage) {
		this.accountManage = accountManage;
	}

	@Override
	public final void onClick(View arg0) {
		// sinaBound is read at click time, so the action follows the state the screen last set.
		if (!accountManage.sinaBound) {
			AppContext.logEvent(accountManage.context, "duowandzs_bind_weibo");
			this.accountManage.oauthHelper.authorizeSina();
		} else {
			AccountManage.unbind(this.accountManage,
					1);
		}
	}
}
