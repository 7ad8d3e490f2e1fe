// Adapter: obfuscated name for Universal Image Loader's ImageLoaderConfiguration and its Builder.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
	final ImageLoaderConfiguration config;

	e_2(ImageLoaderConfiguration config) {
		this.config = config;
	}

	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		// The no-argument calls a, c, d, e and f name no setting at their call site; they keep
		// the library's defaults. b is the library's one no-argument cache setting.
		public a_2 a() {
			return this;
		}

		public a_2 b() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public a_2 c() {
			return this;
		}

		public a_2 d() {
			return this;
		}

		public a_2 e() {
			return this;
		}

		public a_2 f() {
			return this;
		}

		public a_2 a(com.b.a.a.b.a.b memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		public a_2 a(com.b.a.a.a.a.c diskCache) {
			builder.diskCache(diskCache);
			return this;
		}

		public a_2 a(com.b.a.a.a.b.b nameGenerator) {
			builder.diskCacheFileNameGenerator(nameGenerator);
			return this;
		}

		public a_2 a(com.b.a.b.d.a_2 downloader) {
			builder.imageDownloader(downloader);
			return this;
		}

		public a_2 a(c_2 options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		public e_2 g() {
			return new e_2(builder.build());
		}
	}
}
