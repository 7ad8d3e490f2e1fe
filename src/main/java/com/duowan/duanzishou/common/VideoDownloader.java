/*
 * Fetches videos into AppContext.gifCacheDir over HttpURLConnection. download skips ids already in
 * flight and does nothing without a network, then hands off to a DownloadThread that calls
 * downloadFile. downloadFile writes to a _tmp file and posts a DownloadEvent on the EventBus for
 * every chunk. Once the byte count equals the total, it copies the temp file to the final name and
 * posts the event carrying that file. activeIds is the shared set of ids in flight, and
 * downloadFile removes the id in finally so the video can be requested again. downloadWithProgress
 * reports to a Handler instead of the bus.
 */
package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.model2.DownloadEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

public final class VideoDownloader {
	/**
	 * Read and changed from the calling thread and from download threads, hence the synchronized
	 * wrapper.
	 */
	public static Set<Integer> activeIds = Collections.synchronizedSet(new HashSet<Integer>());
	private static VideoDownloader instance;
	public static int count = 0;

	private VideoDownloader() {
	}

	/**
	 * Creates the cache directory if it is absent on every call, not only when the instance is
	 * first made.
	 */
	public static synchronized VideoDownloader getInstance() {
		File feedVideoFolderFile = new File(AppContext.gifCacheDir);
		if (!feedVideoFolderFile.exists()) {
			feedVideoFolderFile.mkdirs();
		}
		if (instance == null) {
			instance = new VideoDownloader();
		}
		return instance;
	}

	public final void download(int id, String videoUrl) {
		if (activeIds.contains(Integer.valueOf(id))
				|| !AppContext.getInstance().isNetworkConnected())
			return;
		activeIds.add(Integer.valueOf(id));

		// Takes the last path element and marks it as temporary: ".../abc.mp4" becomes
		// "abc_tmp.mp4", while downloadFile later writes the finished copy as "abc.mp4". The paths
		// are joined by plain concatenation, so gifCacheDir is expected to end with a separator.
		String tmpFileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1)
				.replace(".mp4", "_tmp.mp4");

		File tmpFile = new File(AppContext.gifCacheDir + tmpFileName);
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		new DownloadThread(this, id, videoUrl, tmpFile).start();
	}

	public static void downloadFile(int id, String url, File file) {
		int totalSize = 0;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		HttpURLConnection urlConnection = null;
		int downloadStartOffset = 0;
		try {
			URL requestUrl = new URL(url);
			urlConnection = (HttpURLConnection) requestUrl.openConnection();
			urlConnection.setConnectTimeout(8000);
			urlConnection.setRequestMethod("GET");
			// Asks for an unencoded body so the bytes read can match Content-Length, which the
			// completion check compares them against.
			urlConnection.setRequestProperty("Accept-Encoding", "identity");
			int responseCode = urlConnection.getResponseCode();

			totalSize = 0;

			// Any other status posts no event and writes no file.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				totalSize = urlConnection.getContentLength();
				Log.w("loadVideo", "HttpURLConnection totalSize:" + totalSize + " downloadUrl:" + url);
				// A length under 10240, including -1 when the server gives none, is not trusted,
				// so the body is first read in full just to count it.
				if (totalSize < 10240) {
					// reported length is too small to trust: count the bytes actually served
					Log.w("loadVideo", "ensure totalSize");
					inputStream = urlConnection.getInputStream();
					byte[] content = new byte[4096];
					totalSize = 0;
					while (true) {
						int len = inputStream.read(content);
						if (len == -1)
							break;
						totalSize += len;
					}
					inputStream.close();
					Log.w("loadVideo", "HttpURLConnection last totalSize:" + totalSize);
					// the body has been read to count it: fetch it again to write it
					urlConnection = (HttpURLConnection) requestUrl.openConnection();
					urlConnection.setRequestProperty("Accept-Encoding", "identity");
				}
				fileOutputStream = new FileOutputStream(file);
				inputStream = urlConnection.getInputStream();
				byte[] data = new byte[4096];

				while (true) {
					int nRead = inputStream.read(data);
					if (nRead == -1)
						break;
					fileOutputStream.write(data, 0, nRead);
					downloadStartOffset += nRead;

					// Completion is exact equality: with a total of 20000, only the chunk that
					// brings the count to 20000 triggers the copy and the event with the file.
					if (downloadStartOffset == totalSize
							&& downloadStartOffset > 0) {
						String videoFileName = url.substring(url
								.lastIndexOf("/") + 1);
						File videoFile = new File(AppContext.gifCacheDir
								+ videoFileName);
						copyFile(file, videoFile);
						EventBus.getDefault().post(new DownloadEvent(id, downloadStartOffset,
								totalSize, videoFile));
					} else {
						// Intermediate events carry a null file and only report the counts.
						EventBus.getDefault().post(new DownloadEvent(id, downloadStartOffset,
								totalSize, null));
					}

				}
				fileOutputStream.close();
			}
		} catch (SocketTimeoutException socketTimeoutException) {

			socketTimeoutException.printStackTrace();
			// A Toast needs a Looper, so it is shown from the main thread; this one goes on to finally.
			new Handler(Looper.getMainLooper()).post(new ToastTask("下载GIF时服务器连接超时.."));

		} catch (Exception e) {
			// Other failures are only logged; no event is posted for them.
			e.printStackTrace();
		} finally {
			if (activeIds.contains(id)) {
				// Clearing the id lets a later download call for the same video start again.
				activeIds.remove(id);
			}
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (inputStream != null)
					inputStream.close();
				if (urlConnection != null)
					urlConnection.disconnect();
				// A temp file with fewer bytes than the total is deleted; a complete one is kept
				// beside its copy.
				if (downloadStartOffset < totalSize)
					file.delete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reports progress to h with what=1, arg1 = bytes so far and arg2 = Content-Length (-1 when
	 * unknown, then a last message carries the total in both). Any exception sends what=-1. A non-200
	 * response sends nothing.
	 */
	public static void downloadWithProgress(String url, File file, Handler h) {
		int totalSize = 0;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		HttpURLConnection urlConnection = null;
		int downloadStartOffset = 0;
		try {
			URL requestUrl = new URL(url);
			urlConnection = (HttpURLConnection) requestUrl.openConnection();
			urlConnection.setConnectTimeout(8000);
			urlConnection.setRequestMethod("GET");
			int responseCode = urlConnection.getResponseCode();
			
			totalSize = 0;

			if (responseCode == HttpURLConnection.HTTP_OK) {
				totalSize = urlConnection.getContentLength();
				fileOutputStream = new FileOutputStream(file);
				inputStream = urlConnection.getInputStream();
				byte[] data = new byte[4096];

				while (true) {
					int nRead = inputStream.read(data);
					if (nRead == -1)
						break;
					fileOutputStream.write(data, 0, nRead);
					downloadStartOffset += nRead;
					Message msg = Message.obtain();
					msg.what = 1;
					msg.arg1 = downloadStartOffset;
					msg.arg2 = totalSize;
					// Unlike SegmentWorker, arg1 here is the cumulative byte count.
					h.sendMessage(msg);
				}
				fileOutputStream.close();
				// Without a length the total is known once the whole body has arrived.
				if (totalSize < 0) {
					h.sendMessage(h.obtainMessage(1, downloadStartOffset, downloadStartOffset));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = -1;
			h.sendMessage(msg);
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (inputStream != null)
					inputStream.close();
				if (urlConnection != null)
					urlConnection.disconnect();
				// With an unknown length totalSize is -1, so this test does not hold and the
				// written file stays.
				if (downloadStartOffset < totalSize)
					file.delete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Overwrites dst with src and returns true once the read loop ends without an exception. Being
	 * static synchronized, it shares the class lock with getInstance.
	 */
	public static synchronized boolean copyFile(File src, File dst) {
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		boolean copySucceed = false;
		try {
			// 将src内容复制到dst
			bufferedInputStream = new BufferedInputStream(new FileInputStream(
					src));
			bufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(dst));

			byte[] buffer = new byte[4096];
			int iRead = -1;
			while (true) {
				iRead = bufferedInputStream.read(buffer);
				if (iRead == -1)
					break;
				bufferedOutputStream.write(buffer, 0, iRead);
			}
			copySucceed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedInputStream != null)
					bufferedInputStream.close();
				if (bufferedOutputStream != null)
					bufferedOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return copySucceed;
	}
}
