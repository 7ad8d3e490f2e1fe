/*
 * Parses an image reply. Any error info is attached first. Then the optional src and is_gif fields
 * are read from result when it is present.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

public final class ImageSource extends BaseModel {
	private boolean isGif;
	private String src;

	/**
	 * 获取src
	 * 
	 * @return src
	 */
	public final String getSrc() {
		return src;
	}

	public static ImageSource parseImageSource(String jsonstr)
			throws IOException, NetworkException, JSONException {
		ImageSource imageSource = new ImageSource();

		ErrorResponse errorResponse = null;
		// 获取错误码信息
		errorResponse = ErrorResponse.parseErrorResponse(jsonstr);
		if (errorResponse != null) {
			imageSource.setResponse(errorResponse);
		}
		JSONObject jsonObject = new JSONObject(jsonstr);

		// With no result object, src stays null and isGif stays false.
		if (jsonObject.has("result")) {
			JSONObject resultJsonObject = jsonObject.getJSONObject("result");
			if (resultJsonObject.has("src")) {
				imageSource.src = (resultJsonObject.getString("src"));
			}
			if (resultJsonObject.has("is_gif")) {
				// is_gif is read as text, so only the exact string "true" sets the flag. Values
				// such as "1" or "TRUE" leave it false.
				imageSource.isGif = (resultJsonObject.getString("is_gif")
						.equals("true"));
			}
		}
		return imageSource;

	}
}
