/*
 * Looks up loginHelper on each click rather than when built, so the listener may be attached
 * before MyFragment sets its helper.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;

/**
 * Sina login button: starts Sina authorization through the fragment's loginHelper.
 */
final class SinaLoginClickListener implements View.OnClickListener {
    final MyFragment owner;

	SinaLoginClickListener(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
        this.owner.loginHelper.authorizeSina();
	}
}
