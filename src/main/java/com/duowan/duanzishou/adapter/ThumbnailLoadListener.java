package com.duowan.duanzishou.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.duowan.duanzishou.common.ImageLoadListener;

/**
 * Counts finished thumbnails and hides the loading overlay once all cells have one.
 */
final class ThumbnailLoadListener extends ImageLoadListener {
	final ThumbnailAdapter adapter;
	private final ImageView thumbnail;

	ThumbnailLoadListener(ThumbnailAdapter adapter, ImageView thumbnail) {
		super();
		this.adapter = adapter;
		this.thumbnail = thumbnail;
	}

	@Override
	public final void a(String paramString, View view, Bitmap loadedImage) {
		// A null bitmap is not counted, so the overlay stays until every cell loads.
		if (loadedImage != null) {
			adapter.loadedCount += 1;
			// The total is getCount(), which includes the inserted blank cell.
			if (adapter.loadedCount == adapter.getCount()) {
				adapter.loadingView.setVisibility(View.GONE);
				adapter.spinner.clearAnimation();
			}
			thumbnail.setImageBitmap(loadedImage);
		}
	}

	@Override
	public final void a(String paramString, View view) {
		super.a(paramString, view);
	}
}
