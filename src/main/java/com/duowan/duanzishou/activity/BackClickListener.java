package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	BackClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onClick(View v) {
		// Back goes through confirmExit instead of finishing directly.
		postDuanzi.confirmExit();
	}
}
