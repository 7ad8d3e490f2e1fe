/*
 * QQ Zone share click in MoreActivity. It logs an event picked by the article's sort, installs a
 * QqZoneShareCallback so a successful authorization can share again, and shares with target 3.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.common.ShareManager;

final class QqZoneShareListener implements View.OnClickListener {
	final MoreActivity moreActivity;
	private final ShareManager shareHelper;

	QqZoneShareListener(MoreActivity moreActivity, ShareManager shareHelper) {
		this.moreActivity = moreActivity;
		this.shareHelper = shareHelper;
	}

	@Override
	public final void onClick(View arg0) {
		int sort = moreActivity.duanzi.getSort();
		// Sorts 1, 2 and 3 get the plain, pic and gif event names; any other sort shares without
		// logging.
		if (sort == 1) {
			AppContext.logEvent(moreActivity.context, "duowandzs_shareclick_qqzone");
		} else if (sort == 2) {
			AppContext.logEvent(moreActivity.context, "duowandzs_pic_shareclick_qqzone");
		} else if (sort == 3) {
			AppContext.logEvent(moreActivity.context, "duowandzs_gif_shareclick_qqzone");
		}
		// The callback is set before share so it is in place if authorization begins.
		shareHelper.setCallback(new QqZoneShareCallback(this, shareHelper));
		shareHelper.share(3);
	}
}
