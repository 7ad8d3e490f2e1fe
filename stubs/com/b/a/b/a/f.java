// Adapter: obfuscated name for Universal Image Loader's ImageScaleType (the values the app uses).
package com.b.a.b.a;

public enum f {
	NONE, IN_SAMPLE_INT
}
