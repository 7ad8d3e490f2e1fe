// Adapter: obfuscated name for Universal Image Loader's SimpleImageLoadingListener.
package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public class l implements d {
	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}
}
