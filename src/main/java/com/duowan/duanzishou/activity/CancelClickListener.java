/*
 * Closes PostDuanzi's photo menu through UiHelper.dismissDialogSafely and leaves the photo list
 * and picked path untouched.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.duanzishou.common.UiHelper;

final class CancelClickListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	CancelClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onClick(View v) {
		UiHelper.dismissDialogSafely(postDuanzi.photoMenuDialog, postDuanzi.context);
	}
}
