// Adapter: obfuscated name for Universal Image Loader's ImageLoadingProgressListener; d_2 bridges it.
package com.b.a.b.a;

public interface e {
	void a(int current, int total);
}
