/*
 * Holds one download's progress: total file size, completed amount and url. The constructor sets
 * them, and toString prints them.
 */
package com.duowan.duanzishou.model;

/**
 * 下载信息
 */
public final class LoadInfo {

	/**
	 * Public and writable from outside, unlike complete and urlString, which only the constructor
	 * sets.
	 */
	public int fileSize;
	private int complete;
	private String urlString;

	/**
	 * 构造方法
	 * 
	 * @param fileSize
	 *            文件总大小
	 * @param complete
	 *            已完成总大小
	 * @param urlString
	 *            下载url
	 */
	public LoadInfo(int fileSize, int complete, String urlString) {

		this.fileSize = fileSize;
		this.complete = complete;
		this.urlString = urlString;
	}

	public LoadInfo() {
	}

	/**
	 * 获取已完成总大小
	 * 
	 * @return
	 */
	public final int getComplete() {
		return complete;
	}

	@Override
	public final String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete
				+ ", urlstring=" + urlString + "]";
	}
}
