// Stand-in for the Umeng social SDK: sign-in answers with the account set by setAccount (none: cancel); share reports success.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private static volatile String[] account;
	private static volatile SocializeEntity lastShare;

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService() {
	}

	/**
	 * The account every platform signs in with: uid, access token, screen name, avatar url. A null
	 * uid means no account, and sign-in is cancelled. Every platform is signed out and the last share
	 * is forgotten.
	 */
	public static void setAccount(String uid, String accessToken, String screenName, String avatarUrl) {
		account = uid == null ? null : new String[]{uid, accessToken, screenName, avatarUrl};
		OauthHelper.setAuthenticated(null, false);
		lastShare = null;
	}

	/** What the last postShare was given, or null. */
	public static SocializeEntity getLastShare() {
		return lastShare;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	// Answers come on the main thread after the call returns, as after a real sign-in screen.
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		final String[] user = account;
		post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				if (user == null) {
					listener.onCancel(platform);
					return;
				}
				OauthHelper.setAuthenticated(platform, true);
				Bundle values = new Bundle();
				values.putString("uid", user[0]);
				values.putString("access_token", user[1]);
				listener.onComplete(values, platform);
			}
		});
	}

	/**
	 * The context and platform are ignored, so every platform gets the same profile from
	 * setAccount, and no network request is made as in the real service.
	 */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		final String[] user = account;
		post(new Runnable() {
			public void run() {
				listener.onStart();
				if (user == null) {
					listener.onComplete(-1, null);
					return;
				}
				Map<String, Object> data = new HashMap<String, Object>();
				if (user[2] != null) {
					data.put("screen_name", user[2]);
				}
				if (user[3] != null) {
					data.put("profile_image_url", user[3]);
				}
				listener.onComplete(200, data);
			}
		});
	}

	public void deleteOauth(Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onStart();
				OauthHelper.setAuthenticated(platform, false);
				listener.onComplete(200, new SocializeEntity(platform, null, null));
			}
		});
	}

	/**
	 * The share is only recorded and reaches no platform. The real service sends it over the
	 * network and can report a failure status.
	 */
	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		final SocializeEntity entity = new SocializeEntity(platform, shareContent, shareMedia);
		lastShare = entity;
		post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(platform, 200, entity);
			}
		});
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
