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
		boolean isMenuEnabled;
		// Non-last items always enable the menu. For the last item, it is disabled below nine
		// entries or when the ninth entry is "+".
		if (postDuanzi.currentPhotoIndex != postDuanzi.photoPaths.size() - 1) {
			isMenuEnabled = true;
		} else if (postDuanzi.photoPaths.size() < 9) {
			isMenuEnabled = false;
		} else if (postDuanzi.photoPaths.size() == 9 && postDuanzi.photoPaths.get(postDuanzi.currentPhotoIndex).equals("+")) {
			isMenuEnabled = false;
		} else {
			isMenuEnabled = true;
		}
		PostDuanzi.showPhotoMenu(postDuanzi, isMenuEnabled);
	}
}
