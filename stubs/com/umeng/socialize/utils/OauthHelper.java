// Stand-in for the Umeng social SDK: the token store, in memory, filled by sign-in and emptied by deleteOauth.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class OauthHelper {
	private static final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

	public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return authorized.contains(platform);
	}

	/** Used by UMSocialService; a null platform clears every platform. */
	public static synchronized void setAuthenticated(SHARE_MEDIA platform, boolean value) {
		if (platform == null) {
			authorized.clear();
		} else if (value) {
			authorized.add(platform);
		} else {
			authorized.remove(platform);
		}
	}
}
