/*
 * Parses a channel update reply. If the reply carries both errorcode and message, that error info
 * goes to the inherited setResponse. The channel name, version, package and update log are then
 * read from the result object. Each of the four is optional and keeps its default, null or 0, when
 * its key is absent.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

public final class ChannelUpdate extends BaseModel {

	private int channelVersion;
	private String channelName;
	private String channelPackage;
	private String updateLog;

	/**
	 * 获取channelVersion
	 * 
	 * @return channelVersion
	 */
	public final int getChannelVersion() {
		return channelVersion;
	}

	/**
	 * 获取channelName
	 * 
	 * @return channelName
	 */
	public final String getChannelName() {
		return channelName;
	}

	/**
	 * 获取channelPackage
	 * 
	 * @return channelPackage
	 */
	public final String getChannelPackage() {
		return channelPackage;
	}

	/**
	 * 获取updateLog
	 * 
	 * @return updateLog
	 */
	public final String getUpdateLog() {
		return updateLog;
	}

	public static ChannelUpdate parseChannelUpdate(String jsonstr)
			throws IOException, NetworkException, JSONException {
		ChannelUpdate channelUpdate = new ChannelUpdate();

		ErrorResponse errorResponse = null;
		// 获取错误码信息
		errorResponse = ErrorResponse.parseErrorResponse(jsonstr);
		// parseErrorResponse returns null when either key is missing or the text isn't JSON, and
		// then no response is attached.
		if (errorResponse != null) {
			channelUpdate.setResponse(errorResponse);
		}

		JSONObject jsonObject = new JSONObject(jsonstr);
		// Parsing goes on even after an error reply. A reply with no result object throws
		// JSONException here.
		JSONObject resultJObject = jsonObject.getJSONObject("result");

		if (resultJObject.has("channel_name")) {
			channelUpdate.channelName = (resultJObject
					.getString("channel_name"));
		}
		if (resultJObject.has("channel_version")) {
			channelUpdate.channelVersion = (resultJObject
					.getInt("channel_version"));
		}
		if (resultJObject.has("channel_package")) {
			channelUpdate.channelPackage = (resultJObject
					.getString("channel_package"));
		}
		if (resultJObject.has("update_log")) {
			channelUpdate.updateLog = (resultJObject.getString("update_log"));
		}

		return channelUpdate;
	}
}
