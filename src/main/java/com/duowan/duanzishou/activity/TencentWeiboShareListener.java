/*
 * Tencent Weibo share click in MoreActivity. It logs an event picked by the article's sort and
 * then shares with target 2, the value that sets this listener apart from the Sina (1) and QQ Zone
 * (3) ones.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.common.ShareManager;

final class TencentWeiboShareListener implements View.OnClickListener {
	final MoreActivity moreActivity;
	private final ShareManager shareHelper;

	TencentWeiboShareListener(MoreActivity moreActivity, ShareManager shareHelper) {
		this.moreActivity = moreActivity;
		this.shareHelper = shareHelper;
	}

	@Override
	public final void onClick(View arg0) {
		int sort = moreActivity.duanzi.getSort();
		// Sorts 1, 2 and 3 get the plain, pic and gif event names; any other sort, such as 0,
		// shares without logging anything.
		if (sort == 1) {
			AppContext.logEvent(moreActivity.context, "duowandzs_shareclick_tencentweibo");
		} else if (sort == 2) {
			AppContext.logEvent(moreActivity.context, "duowandzs_pic_shareclick_tencentweibo");
		} else if (sort == 3) {
			AppContext.logEvent(moreActivity.context, "duowandzs_gif_shareclick_tencentweibo");
		}
		// This target uses TencentWeiboShareCallback as its callback, set before share so authorization
		// can report through it.
		shareHelper.setCallback(new TencentWeiboShareCallback(this, shareHelper));
		shareHelper.share(2);
	}
}
