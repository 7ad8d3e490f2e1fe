/*
 * Extracts file into targetDir with ZipUtils.unzip on a worker thread, then signals handler with a
 * message that carries no data. Failures are only printed, so the message alone cannot tell the
 * receiver whether extraction worked.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Unzips the downloaded archive into targetDir on a worker thread, then posts an empty message to
 * handler.
 */
final class UnzipThread extends Thread {
	private final File file;
	private final Handler handler;
	private final String targetDir;
	final OfflineRead offlineRead;
	UnzipThread(OfflineRead offlineRead, File file, String targetDir, Handler handler){
		this.offlineRead = offlineRead;
		this.file = file;
		this.targetDir = targetDir;
		this.handler = handler;
	}
	
	@Override
    public void run() {
		Message msg = new Message();
		try {
	        ZipUtils.unzip(file, targetDir);
        } catch (ZipException e) {
	        e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }
		// Sent even when unzipping throws, so the handler runs in every case.
		handler.sendMessage(msg);
    }
}
