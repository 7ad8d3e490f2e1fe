/*
 * Parses one page of comments. Any error info is attached first. Then each element of result.list
 * becomes a UserComment, and the hasNext flag is read. With no result object the list stays empty.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

public final class CommentList extends BaseModel {
	/**
	 * True only when result.hasNext is the integer 1. A missing key leaves it false.
	 */
	private boolean hasNext;
	private List<UserComment> comments = new ArrayList<UserComment>();

	public final List<UserComment> getComments() {
		return comments;
	}

	public static CommentList parseCommentList(String jsonstr)
			throws IOException, NetworkException, JSONException {
		CommentList commentList = new CommentList();

		ErrorResponse errorResponse = null;
		// 获取错误码信息
		errorResponse = ErrorResponse.parseErrorResponse(jsonstr);
		if (errorResponse != null) {
			commentList.setResponse(errorResponse);
		}

		JSONObject jsonObject = new JSONObject(jsonstr);

		if (jsonObject.has("result")) {

			JSONObject resultJsonObject = jsonObject.getJSONObject("result");

			JSONArray dataJSONArray = resultJsonObject.getJSONArray("list");
			int count = dataJSONArray.length();
			for (int i = 0; i < count; i++) {
				// Each element is passed in its string form to UserComment.parseComment, and the
				// comments keep the array's order.
				UserComment model = UserComment.parseComment(dataJSONArray
						.getString(i));
				commentList.comments.add(model);
			}

			if (resultJsonObject.has("hasNext")) {
				commentList.hasNext = (resultJsonObject.getInt("hasNext") == 1);
			}

		}

		return commentList;
	}
}
