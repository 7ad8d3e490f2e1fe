// Adapter: obfuscated name for Universal Image Loader's ImageLoadingListener (started, complete); d_2 bridges it.
package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface d {
	void a(String imageUri, View view);

	void a(String imageUri, View view, Bitmap loadedImage);
}
