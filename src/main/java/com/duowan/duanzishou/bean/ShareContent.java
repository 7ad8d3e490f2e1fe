/*
 * Holds the four values ShareManager shares. buildShareContent fills them from an Article,
 * getShareText joins content and url, title becomes the WeChat message title, and a non-empty
 * imageUrl becomes the picture for Weibo and QZone posts.
 */
package com.duowan.duanzishou.bean;

import com.duowan.duanzishou.model.BaseModel;

/**
 * What is shared: text, link and picture. Plain holder with no parser. Every field is null until
 * it is set.
 */
public final class ShareContent extends BaseModel {
	private String content;
	private String url;
	private String title;
	private String imageUrl;

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
