/*
 * Parses a file description reply and attaches any error info. Unless the errorcode is "error", it
 * reads result.url and result.size. The file name and its base name are taken from the last path
 * segment of the url.
 */
package com.duowan.duanzishou.model;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

/**
 * 资源信息
 */
public final class FileInfo extends BaseModel {

	private String url;
	private int size;
	private String fileName;
	private String baseName;

	/**
	 * 获取url
	 * 
	 * @return url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * 获取size
	 * 
	 * @return size
	 */
	public final int getSize() {
		return size;
	}

	/**
	 * 获取fileName
	 * 
	 * @return fileName
	 */
	public final String getFileName() {
		return fileName;
	}

	public static FileInfo parseFileInfo(String jsonstr) throws IOException,
			NetworkException, JSONException {
		FileInfo fileInfo = new FileInfo();

		ErrorResponse errorResponse = null;
		// 获取错误码信息
		errorResponse = ErrorResponse.parseErrorResponse(jsonstr);
		if (errorResponse != null) {
			fileInfo.setResponse(errorResponse);
		}

		// Runs when there is no error object, or when its code is anything other than "error".
		if (errorResponse == null
				|| !(errorResponse.getErrorCode().equals("error"))) {
			JSONObject jsonObject = new JSONObject(jsonstr);
			JSONObject resultJObject = jsonObject.getJSONObject("result");

			String url = resultJObject.getString("url");
			String fileNameWithSuffix = url.substring(url.lastIndexOf("/") + 1);

			String baseName = fileNameWithSuffix.substring(0,
					fileNameWithSuffix.lastIndexOf("."));
			if (!TextUtils.isEmpty(url)) {
				fileInfo.url = url;
				fileInfo.fileName = fileNameWithSuffix;
				fileInfo.baseName = baseName;
			}
			// size arrives as a string and is turned into an int with parseInt.
			fileInfo.size = Integer
					.parseInt(resultJObject.getString("size"));
		}
		return fileInfo;
	}

	/**
	 * 获取baseName
	 * 
	 * @return baseName
	 */
	public final String getBaseName() {
		return baseName;
	}

}
