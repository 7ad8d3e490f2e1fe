/*
 * Click handler for the account row of MyFragment. It reads the owner's context when clicked and
 * starts the AccountManage activity with an explicit intent.
 */
package com.duowan.duanzishou.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.duowan.duanzishou.activity.AccountManage;

final class AccountClickListener implements View.OnClickListener {
    final MyFragment owner;

	AccountClickListener(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		Context context = this.owner.context;
		Intent intent = new Intent();
		intent.setClass(context, AccountManage.class);
		context.startActivity(intent);
	}
}
