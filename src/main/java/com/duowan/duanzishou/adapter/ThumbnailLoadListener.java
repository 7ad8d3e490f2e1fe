package com.duowan.duanzishou.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.duowan.duanzishou.common.ImageLoadListener;

/**
 * Counts finished thumbnails and hides the loading overlay once all cells have one.
 */
final class ThumbnailLoadListener extends ImageLoadListener {
	final ThumbnailAdapter adapter;
	private final ImageView thumbnail;

	ThumbnailLoadListener(ThumbnailAdapter adapter, ImageView thumbnail, int position) {
		super(position);
		this.adapter = adapter;
		this.thumbnail = thumbnail;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap is not counted, so the overlay stays until every cell loads; the blank
		// cell's empty url loads nothing and counts at once. A cell bound again counts once.
		if (loadedImage != null || TextUtils.isEmpty(imageUri)) {
			if (adapter.loadedPositions.add(position)) {
				adapter.loadedCount += 1;
			}
			// The total is getCount(), which includes the inserted blank cell.
			if (adapter.loadedCount == adapter.getCount()) {
				adapter.loadingView.setVisibility(View.GONE);
				adapter.spinner.clearAnimation();
			}
			thumbnail.setImageBitmap(loadedImage);
		}
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
	}
}
