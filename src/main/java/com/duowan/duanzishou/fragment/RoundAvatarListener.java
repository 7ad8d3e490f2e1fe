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
	public final void onLoadingStarted(String arg0, View arg1) {

	}

	/**
	 * Converts 60 dp and 4 dp to pixels for this screen, builds a 60 dp square rounded bitmap from
	 * the loaded image, and shows it as the avatar.
	 */
	@Override
	public final void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		int pixels = DensityUtil.dip2px(owner.context, 60.0F);
		Bitmap roundedBitmap = BitmapUtils.createRoundedBitmap(pixels, pixels,
				arg2, DensityUtil.dip2px(owner.context, 4.0F));
		owner.avatarView.setImageBitmap(roundedBitmap);
	}

}
