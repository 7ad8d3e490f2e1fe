/*
 * Receives the avatar bitmap from Universal Image Loader for the profile screen. It turns the
 * bitmap into a rounded square and sets it on the avatar view; the start callback is overridden to
 * do nothing.
 */
package com.duowan.duanzishou.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.duowan.duanzishou.util.BitmapUtils;
import com.duowan.duanzishou.util.DensityUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class UserInfoAvatarLoadListener extends SimpleImageLoadingListener {
	final UserInfoLoadHandler loadHandler;

	UserInfoAvatarLoadListener(UserInfoLoadHandler loadHandler) {
		this.loadHandler = loadHandler;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The avatar size of 60 dp and the corner radius of 4 dp are converted to pixels for the
		// current screen, and the same size is used for width and height.
		int avatarSize = DensityUtil.dip2px(loadHandler.userInfo.context,
				60.0F);
		int cornerRadius = DensityUtil.dip2px(loadHandler.userInfo.context,
				4.0F);
		Bitmap avatar = BitmapUtils.createRoundedBitmap(avatarSize, avatarSize,
				loadedImage, cornerRadius);
		loadHandler.userInfo.avatarView.setImageBitmap(avatar);
	}
}
