// Adapter: obfuscated name for Universal Image Loader's ImageLoader; every call goes to ImageLoader.getInstance().
package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class d_2 {
	private static final d_2 instance = new d_2();

	public static d_2 a() {
		return instance;
	}

	public void a(e_2 config) {
		ImageLoader.getInstance().init(config.config);
	}

	public void a(String uri, ImageView view) {
		ImageLoader.getInstance().displayImage(uri, view);
	}

	public void a(String uri, ImageView view, c_2 options) {
		ImageLoader.getInstance().displayImage(uri, view, options.options);
	}

	public void a(String uri, com.b.a.b.a.d listener) {
		ImageLoader.getInstance().loadImage(uri, bridge(listener));
	}

	public void a(String uri, c_2 options, com.b.a.b.a.d listener) {
		ImageLoader.getInstance().loadImage(uri, options.options, bridge(listener));
	}

	public void a(String uri, c_2 options, com.b.a.b.a.d listener, final com.b.a.b.a.e progress) {
		ImageLoader.getInstance().loadImage(uri, null, options.options, bridge(listener),
				new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						progress.a(current, total);
					}
				});
	}

	// Started and complete go to the app's listener; failed and cancelled have no counterpart there.
	private static SimpleImageLoadingListener bridge(final com.b.a.b.a.d listener) {
		return new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.a(imageUri, view);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.a(imageUri, view, loadedImage);
			}
		};
	}
}
