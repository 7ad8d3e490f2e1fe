/*
 * Back button handler shared by two screens: built with a CommentPub it finishes that screen,
 * otherwise it asks PostDuanzi to confirm exit.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	final CommentPub commentPub;
	BackClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
		this.commentPub = null;
	}
	BackClickListener(CommentPub commentPub){
		this.postDuanzi = null;
		this.commentPub = commentPub;
	}
	
	@Override
	public void onClick(View v) {
		// Each constructor sets exactly one field, so this null check picks the screen.
		if (commentPub != null) {
			commentPub.finish();
			return;
		}
		postDuanzi.confirmExit();
	}
}
