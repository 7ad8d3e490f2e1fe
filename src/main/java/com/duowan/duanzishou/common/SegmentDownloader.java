/*
 * Downloads one URL into a local file by HTTP byte ranges and keeps each segment's progress in the
 * offline_progress table, so a download can resume later. prepareDownload has to run first: on the
 * first call for a URL it sizes the file and stores the segment rows, and on later calls it sums
 * the stored rows into a LoadInfo. start reloads the rows and runs one SegmentWorker per segment.
 * Each worker writes at its own offset, updates its row after every chunk and sends the handler a
 * what=1 message. The volatile state field is shared with the workers, which stop after the chunk
 * in which they see 3.
 */
package com.duowan.duanzishou.common;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.duowan.duanzishou.db.DuanziDbHelper;
import com.duowan.duanzishou.db.OfflineProgressDao;
import com.duowan.duanzishou.model.DownloadProgress;
import com.duowan.duanzishou.model.LoadInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SegmentDownloader {
	private List<DownloadProgress> segments;
	/**
	 * Set to 1 by the constructor and resume, 2 by start and 3 by pause; workers read it from
	 * their own threads, hence volatile.
	 */
	private volatile int state;
	private Handler handler;
	private OfflineProgressDao dao;
	private int fileSize;
	private String url;
	private String filePath;
	/**
	 * Fixed at 1 by the constructor, so prepareDownload creates a single segment covering the
	 * whole file.
	 */
	private int segmentCount;

	/**
	 * Fetches the part of one segment not yet done, from start+downloaded through end inclusive,
	 * into the shared file.
	 */
	public final class SegmentWorker extends Thread {
		private int start;
		private int end;
		private int downloaded;
		private int segmentId;
		private String url;

		public SegmentWorker(int segmentId, int start, int end,
				int downloaded, String url) {
			this.segmentId = segmentId;
			this.start = start;
			this.end = end;
			this.downloaded = downloaded;
			this.url = url;
		}

		@Override
		public final void run() {
			InputStream inputStream = null;
			RandomAccessFile randomAccessFile = null;
			HttpURLConnection connection = null;
			try {
				URL requestUrl = new URL(this.url);
				connection = (HttpURLConnection) requestUrl
						.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				// Resumes after the bytes already stored: start 0, downloaded 4096 and end 9999
				// request bytes=4096-9999.
				connection.setRequestProperty("Range", "bytes="
						+ (this.start + this.downloaded) + "-" + this.end);
				// Several workers may open the same file; each seeks to its own offset, and "rwd"
				// writes content through to storage on each write.
				randomAccessFile = new RandomAccessFile(
						SegmentDownloader.this.filePath, "rwd");
				randomAccessFile.seek(this.start + this.downloaded);
				inputStream = connection.getInputStream();
				byte[] buf = new byte[4096];
				int temp = 0;
				while (true) {
					temp = inputStream.read(buf);
					if (temp == -1) {
						break;
					}
					randomAccessFile.write(buf, 0, temp);

					this.downloaded += temp;

					// The row is updated after every chunk, so a later start resumes no more than
					// one chunk behind what the file holds.
					DuanziDbHelper.getDatabase()
							.execSQL(
									"update offline_progress set compelete_size=? where thread_id=? and url=?",
									new Object[] {
											Integer.valueOf(this.downloaded),
											Integer.valueOf(this.segmentId), this.url });

					Message message = Message.obtain();
					message.what = 1;
					message.obj = this.url;
					// arg1 is this chunk's length, not a running total, so the receiver has to add
					// the values up.
					message.arg1 = temp;
					SegmentDownloader.this.handler.sendMessage(message);

					// stop downloading once this downloader is paused
					if (SegmentDownloader.this.state == 3) {
						// The check comes after the write and the row update, so the last chunk
						// read is kept and recorded before the worker stops.
						break;
					}
				}
			} catch (Exception e) {
				// Any failure just ends this worker; its row keeps the last recorded size for the
				// next start.
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
					if (randomAccessFile != null)
						randomAccessFile.close();
					if (connection != null)
						connection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public SegmentDownloader(String url, int fileSize,
			String filePath, Handler handler) {
		this.state = 1;
		this.url = url;
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.segmentCount = 1;
		this.handler = handler;
		this.dao = OfflineProgressDao.getInstance();
	}

	public final boolean isRunning() {
		return this.state == 2;
	}

	/**
	 * Must be called before start, which returns early while segments is null. The returned
	 * LoadInfo holds the total size, the bytes done and the URL.
	 */
	public final LoadInfo prepareDownload() {
		String url1 = this.url;
		Cursor cursor = DuanziDbHelper.getDatabase().rawQuery(
				"select count(*)  from offline_progress where url=?",
				new String[] { url1 });
		// count(*) always yields exactly one row, so moveToFirst and getInt(0) are safe to call
		// here.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		if (count == 0) {
			Log.v("TAG", "isFirst");
			RandomAccessFile randomAccessFile = null;
			try {
				File file = new File(this.filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				randomAccessFile = new RandomAccessFile(file, "rwd");
				// Preallocates the full length so each worker can seek to its range before earlier
				// bytes exist.
				randomAccessFile.setLength(this.fileSize);
				randomAccessFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Every segment except the last gets fileSize / segmentCount bytes: with 10000 bytes
			// and 3 segments they are 0-3332 and 3333-6665, and the last is 6666-9999; with one
			// segment the loop is skipped.
			int segmentSize = this.fileSize / segmentCount;
			segments = new ArrayList<DownloadProgress>();
			for (int i = 0; i < this.segmentCount - 1; ++i) {
				int threadId = i;
				int beginPos = segmentSize * i;
				int endPos = (i + 1) * segmentSize - 1;
				String url = this.url;
				DownloadProgress progress = new DownloadProgress(threadId,
						beginPos, endPos, 0, url);
				segments.add(progress);
			}

			// The last segment ends at fileSize - 1, so it takes any remainder left by the integer
			// division.
			DownloadProgress progress = new DownloadProgress(
					segmentCount - 1, (segmentCount - 1)
							* segmentSize, this.fileSize - 1, 0, url);
			segments.add(progress);

			OfflineProgressDao.saveProgress(this.segments);

			return new LoadInfo(this.fileSize, 0, this.url);
		}

		// Resume path: the rows already exist, and their sizes replace the fileSize field in the
		// returned totals.
		segments = OfflineProgressDao.loadProgress(url1);

		Log.v("TAG", "not isFirst size=" + this.segments.size());
		int fileSize = 0;
		int completeSize = 0;
		Iterator iterator = this.segments.iterator();
		while (iterator.hasNext()) {
			DownloadProgress progress = (DownloadProgress) iterator
					.next();
			completeSize += progress.getCompleteSize();
			// Ends are inclusive, hence +1: a 0-9999 range counts 10000 bytes.
			fileSize += (progress.getEndPos() - progress.getStartPos() + 1);
		}
		return new LoadInfo(fileSize, completeSize, url1);
	}

	public final void start() {
		// Returns without effect before prepareDownload or while already running; a paused
		// downloader may be started again.
		if (this.segments == null || this.state == 2) {
			return;
		}
		state = 2;
		// Workers store their progress in offline_progress, so the offsets are read from there.
		this.segments = OfflineProgressDao.loadProgress(this.url);
		// One worker per stored row, each starting from its recorded compelete_size.
		for (DownloadProgress segment : this.segments) {
			SegmentWorker worker = new SegmentWorker(segment.getThreadId(),
					segment.getStartPos(), segment.getEndPos(), segment.getCompleteSize(),
					segment.getUrl());
			worker.start();
		}
	}

	public final void deleteProgress(String url) {
		// Removes every row for the URL, so the next prepareDownload takes the first-call path;
		// the file itself is left on disk.
		DuanziDbHelper.getDatabase().delete("offline_progress", "url=?",
				new String[] { url });
	}

	public final void pause() {
		// Workers finish their current chunk, record it and exit; a later start relaunches them
		// from the stored sizes.
		this.state = 3;
	}

	public final void resume() {
		// Only resets the state to 1; no worker is started here.
		this.state = 1;
	}
}
