/*
 * Shows a downloaded avatar on MyFragment as a rounded square bitmap sized 60 dp.
 */
package com.duowan.duanzishou.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.duowan.duanzishou.util.BitmapUtils;
import com.duowan.duanzishou.util.DensityUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class RoundAvatarListener extends SimpleImageLoadingListener {

	final MyFragment owner;

	RoundAvatarListener(MyFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Both sides are 60 dp converted to pixels, and 4 dp converted to pixels is passed as the
		// last argument.
		int pixels = DensityUtil.dip2px(owner.context, 60.0F);
		Bitmap roundedBitmap = BitmapUtils.createRoundedBitmap(pixels, pixels,
				loadedImage, DensityUtil.dip2px(owner.context, 4.0F));
		owner.avatarView.setImageBitmap(roundedBitmap);
	}

}
