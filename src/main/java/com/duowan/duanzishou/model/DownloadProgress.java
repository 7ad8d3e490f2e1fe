/*
 * Every field is set once in the constructor and only read back. There are no setters, so a
 * changed segment needs a new instance.
 */
package com.duowan.duanzishou.model;

/**
 * One segment of a resumable download, a row of offline_progress.
 */
public final class DownloadProgress extends BaseModel {
	private int threadId;
	private int startPos;
	private int endPos;
	private int completeSize;
	private String url;

	/**
	 * Values are stored as given; nothing checks that startPos, endPos and completeSize fit
	 * together.
	 */
	public DownloadProgress(int threadId, int startPos, int endPos, int completeSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.url = url;
	}

	public final int getThreadId() {
		return threadId;
	}

	public final int getStartPos() {
		return startPos;
	}

	public final int getEndPos() {
		return endPos;
	}

	public final int getCompleteSize() {
		return completeSize;
	}

	public final String getUrl() {
		return url;
	}
}
