/*
 * Removes the photo at currentPhotoIndex from PostDuanzi's list after closing the menu, then
 * refreshes the grid adapter.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.duanzishou.common.UiHelper;

final class DeleteClickListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	DeleteClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onClick(View v) {
		//关闭菜单
		UiHelper.dismissDialogSafely(postDuanzi.photoMenuDialog, postDuanzi.context);
		//删除选中图片
		postDuanzi.photoPaths.remove(postDuanzi.currentPhotoIndex);
		// The "+" entry is appended only if absent, so a delete never leaves two of them in the
		// list.
		if (!postDuanzi.photoPaths.contains("+")) {
			postDuanzi.photoPaths.add("+");
		}
		postDuanzi.photoAdapter.notifyDataSetChanged();
		// pickedImagePath is cleared on every delete, whichever entry was removed.
		postDuanzi.pickedImagePath = null;
	}

}
