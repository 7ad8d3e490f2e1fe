// Adapter: obfuscated name for Universal Image Loader's DisplayImageOptions and its Builder.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public a_2 a(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		public a_2 b(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		public a_2 c(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public a_2 a(com.b.a.b.a.f scaleType) {
			builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
			return this;
		}

		public a_2 a(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		public a_2 b(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
