/*
 * Report action in MoreActivity: it logs a report event, shows a success toast and closes the
 * screen; this code sends nothing else.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.common.UiHelper;

final class ReportClickListener implements OnClickListener {
	final MoreActivity moreActivity;
	
	ReportClickListener(MoreActivity moreActivity){
		this.moreActivity = moreActivity;
	}
	
	@Override
	public void onClick(View v) {
		AppContext.logEvent(moreActivity.context, "duowandzs_shareclick_report");

		UiHelper.showToast(moreActivity.context, "举报成功");
		moreActivity.finishActivity();
	}
}
