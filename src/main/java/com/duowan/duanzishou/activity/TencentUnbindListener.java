/*
 * Receives the social service's answer to removing the Tencent Weibo binding. On status 200 it
 * clears the stored binding through AccountManage.clearTencentBound, restores the bind prompt on
 * tencentLoginText and shows the success toast. Any other status shows the failure toast. onStart
 * does nothing, so this listener closes accountManage's progress dialog but never opens it.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class TencentUnbindListener implements SocializeListeners.SocializeClientListener {
	final AccountManage accountManage;
	private final Context context;

	TencentUnbindListener(AccountManage accountManage, Context context) {
		this.accountManage = accountManage;
		this.context = context;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onComplete(int i, SocializeEntity socializeEntity) {
		// Dismissed first so the dialog closes whatever the result.
		UiHelper.dismissDialogSafely(this.accountManage.progressDialog,
				this.context);
		// Only status 200 counts as success. Any other code keeps the bindings and shows the
		// failure toast.
		if (i == 200) {
			AccountManage.clearTencentBound(accountManage);
			// After unbinding, the Tencent Weibo label goes back to the bind prompt.
			accountManage.tencentLoginText.setText(this.context.getResources()
					.getString(R.string.account_do_bind));
			UiHelper.showToast(this.context, this.accountManage
					.getResources().getString(R.string.del_bind_success));
		} else {
			UiHelper.showToast(this.context, this.accountManage
					.getResources().getString(R.string.del_bind_failed));
		}
	}
}
