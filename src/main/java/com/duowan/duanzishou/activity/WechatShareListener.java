/*
 * Share action for WechatShareListener in MoreActivity: logs an analytics event picked by the
 * item's sort, then calls ShareManager with share code 4.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.common.ShareManager;

final class WechatShareListener implements OnClickListener {
	final MoreActivity moreActivity;
	private final ShareManager shareManager;
	
	WechatShareListener(MoreActivity moreActivity, ShareManager shareManager) {
		this.moreActivity = moreActivity;
		this.shareManager = shareManager;
	}

	@Override
	public void onClick(View v) {
		int sort = moreActivity.duanzi.getSort();
		// Only sorts 1, 2 and 3 are logged, each under its own name; other sorts still share.
		if (sort == 1)
			AppContext.logEvent(moreActivity.context, "duowandzs_shareclick_wxfriend");
		else if (sort == 2)
			AppContext.logEvent(moreActivity.context, "duowandzs_pic_shareclick_wxfriend");
		else if (sort == 3)
			AppContext.logEvent(moreActivity.context, "duowandzs_gif_shareclick_wxfriend");
		
		// Code 4 is handed to ShareManager unchanged; what is sent is chosen there.
		shareManager.share(4);
	}
}
