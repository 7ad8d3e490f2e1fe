package com.duowan.duanzishou.fragment;

import android.view.View;

/**
 * Tencent login button: starts Tencent authorization through the fragment's loginHelper.
 */
final class CacheClickListener implements View.OnClickListener {
    final MyFragment owner;

	CacheClickListener(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
        this.owner.loginHelper.authorizeTencent();
	}
}
