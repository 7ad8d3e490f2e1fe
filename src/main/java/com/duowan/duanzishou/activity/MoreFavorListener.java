/*
 * Favorite click in MoreActivity. It sends logged-out users to login through MyActivity, and
 * otherwise applies the fixed favor flag through setFavor.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.AppContext;

final class MoreFavorListener implements View.OnClickListener {
	final MoreActivity moreActivity;
	private final boolean favor;

	MoreFavorListener(MoreActivity moreActivity, boolean favor) {
		this.moreActivity = moreActivity;
		this.favor = favor;
	}

	@Override
	public final void onClick(View arg0) {
		AppContext.logEvent(moreActivity.context, "duowandzs_shareclick_favor");
		// The event is logged before this check, so taps by logged-out users are counted too.
		if (!moreActivity.appContext.isLoggedIn()) {
			MyActivity.startForLogin(moreActivity.context);
		} else {
			moreActivity.setFavor(favor);
		}
	}
}
