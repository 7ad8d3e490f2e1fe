package com.duowan.duanzishou.model;

/**
 * Plain holder with no parser. Every field is null until it is set.
 */
public final class StringRecord extends BaseModel {
	private String content;
	private String url;
	private String title;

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

}
