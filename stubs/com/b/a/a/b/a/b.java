// Adapter: obfuscated name for Universal Image Loader's LruMemoryCache.
package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b extends LruMemoryCache {
	public b(int maxSize) {
		super(maxSize);
	}
}
