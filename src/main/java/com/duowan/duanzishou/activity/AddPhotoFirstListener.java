package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that only opens the photo menu without its delete item.
 */
final class AddPhotoFirstListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	AddPhotoFirstListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onClick(View v) {
		PostDuanzi.showPhotoMenu(postDuanzi, false);
	}
}
