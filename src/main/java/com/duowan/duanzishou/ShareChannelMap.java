/*
 * Fixed map from share channel numbers 1 to 6 to string codes.
 */
package com.duowan.duanzishou;

import java.util.HashMap;

final class ShareChannelMap extends HashMap<Integer, String> {
	ShareChannelMap() {
		put(1, "sina");
		put(2, "tqq");
		put(3, "qzone");
		put(4, "wxc");
		put(5, "wxf");
		put(6, "sms");
	}
}
