/*
 * Runs one VideoDownloader.downloadFile call for a single video id, URL and target file on its own
 * thread, so the caller of start returns at once.
 */
package com.duowan.duanzishou.common;

import java.io.File;

final class DownloadThread extends Thread {
	final VideoDownloader downloader;
	private final int videoId;
	private final String url;
	private final File target;

	DownloadThread(VideoDownloader downloader, int id, String url, File target) {
		this.downloader = downloader;
		this.videoId = id;
		this.url = url;
		this.target = target;
	}

	@Override
	public final void run() {
		VideoDownloader.downloadFile(this.videoId, this.url, this.target);
	}
}
