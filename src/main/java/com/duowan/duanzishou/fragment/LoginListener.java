/*
 * Auth callback that MyFragment registers with its ShareManager. Progress steps set messages on
 * the owner's shared progress dialog, and success switches the fragment into its logged-in state.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.activity.MyActivity;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.common.UiHelper;

final class LoginListener implements ShareManager.AuthCallback {
    final MyFragment owner;

	LoginListener(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void showLoading() {
        this.owner.progressDialog.setMessage(this.owner.context.getResources()
				.getString(R.string.do_oauth_loading));
        UiHelper.showDialogSafely(this.owner.progressDialog, this.owner.context);
	}

	@Override
	public final void onAuthSuccess() {
        // userId is read from appContext only after success, because showLoggedIn starts the
        // favorite sync and stats fetch for that id.
        this.owner.loggedIn = true;
        this.owner.userId = this.owner.appContext.getUserId();
        this.owner.showLoggedIn();
		// When hosted by a MyActivity whose getLoginBack is true, it sets result -1
		// (Activity.RESULT_OK) and finishes that activity.
		if (this.owner.context instanceof MyActivity && ((MyActivity) this.owner.context).getLoginBack()) {
			((MyActivity)this.owner.context).setResult(-1);
			((MyActivity)this.owner.context).finish();
		}
	}

	@Override
	public final void onAuthFinished() {
        this.owner.progressDialog.setMessage(this.owner.context.getResources()
				.getString(R.string.do_login_loading));
        UiHelper.showDialogSafely(this.owner.progressDialog, this.owner.context);
	}

}
