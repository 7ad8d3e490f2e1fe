// Adapter: obfuscated name for Universal Image Loader's BaseImageDownloader.
package com.b.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a_2 extends BaseImageDownloader {
	public a_2(Context context) {
		super(context);
	}
}
