// Stand-in for the Umeng social SDK: what a share was given (platform, text, image).
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {
	private final SHARE_MEDIA platform;
	private final String shareContent;
	private final UMImage shareMedia;

	public SocializeEntity(SHARE_MEDIA platform, String shareContent, UMImage shareMedia) {
		this.platform = platform;
		this.shareContent = shareContent;
		this.shareMedia = shareMedia;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public String getShareContent() {
		return shareContent;
	}

	public UMImage getShareMedia() {
		return shareMedia;
	}
}
