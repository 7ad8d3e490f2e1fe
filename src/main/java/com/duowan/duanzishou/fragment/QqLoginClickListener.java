/*
 * Reads owner.loginHelper on each click, not at construction, so the helper only has to be set
 * before the first click.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;

/**
 * Starts the login flow through the owner's loginHelper.
 */
final class QqLoginClickListener implements View.OnClickListener {

	final MyFragment owner;

	QqLoginClickListener(MyFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		owner.loginHelper.login();
	}
}
