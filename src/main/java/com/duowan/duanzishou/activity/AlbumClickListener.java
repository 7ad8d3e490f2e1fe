/*
 * Opens the system gallery picker from the post screen so the user can attach an existing image,
 * and each tap starts a new pick.
 */
package com.duowan.duanzishou.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Album item of the photo menu: picks an image from the gallery. The result comes back to
 * PostDuanzi.onActivityResult under request code 92.
 */
final class AlbumClickListener implements OnClickListener {
	final PostDuanzi postDuanzi;
	AlbumClickListener(PostDuanzi postDuanzi){
		this.postDuanzi = postDuanzi;
	}
	
	@Override
	public void onClick(View v) {
		Intent intentAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The pick is started on postDuanzi, so the chosen image comes back to that activity and
		// not to this listener.
		postDuanzi.startActivityForResult(intentAlbum, 92);
	}
}
