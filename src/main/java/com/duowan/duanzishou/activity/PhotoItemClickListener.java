package com.duowan.duanzishou.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class PhotoItemClickListener implements OnItemClickListener {
	final PostDuanzi postDuanzi;
	PhotoItemClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		postDuanzi.currentPhotoIndex = position;
		boolean showDelete;
		// Non-last items always offer delete. For the last item, delete is left out below nine
		// entries or when the ninth entry is "+".
		if (postDuanzi.currentPhotoIndex != postDuanzi.photoPaths.size() - 1) {
			showDelete = true;
		} else if (postDuanzi.photoPaths.size() < 9) {
			showDelete = false;
		} else if (postDuanzi.photoPaths.size() == 9 && postDuanzi.photoPaths.get(postDuanzi.currentPhotoIndex).equals("+")) {
			showDelete = false;
		} else {
			showDelete = true;
		}
		PostDuanzi.showPhotoMenu(postDuanzi, showDelete);
	}
}
