/*
 * One comment written by a user, filled by parseComment from a flat JSON object. Besides the raw
 * fields, it keeps createTime, a relative-time string made once during parsing, so the text stays
 * as it was at parse time.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.util.DateTextUtils;

/**
 * 评论
 */
public final class UserComment extends BaseModel {

	private int commentId;
	private int artId;
	private String content;
	private String duanzi;
	/**
	 * Seconds as sent under created; used only to build createTime.
	 */
	private int createdSeconds;
	/**
	 * Null when the reply has no created key.
	 */
	private String createTime;

	/**
	 * 获取commentId
	 * 
	 * @return commentId
	 */
	public final int getCommentId() {
		return commentId;
	}

	/**
	 * 获取artId
	 * 
	 * @return artId
	 */
	public final int getArtId() {
		return artId;
	}

	/**
	 * 获取content
	 * 
	 * @return content
	 */
	public final String getContent() {
		return content;
	}

	/**
	 * 获取duanzi
	 * 
	 * @return duanzi
	 */
	public final String getDuanzi() {
		return duanzi;
	}

	/**
	 * 获取createTime
	 * 
	 * @return createTime
	 */
	public final String getCreateTime() {
		return createTime;
	}

	/**
	 * Reads keys at the top level of the object. CommentList passes each list item here directly,
	 * so the error check also runs on every item.
	 */
	public static UserComment parseComment(String jsonstr) throws IOException,
			NetworkException, JSONException {
		UserComment comment = new UserComment();

		ErrorResponse errorResponse = null;
		// 获取错误码信息
		errorResponse = ErrorResponse.parseErrorResponse(jsonstr);
		if (errorResponse != null) {
			// Parsing goes on after an error, so the fields below may still be filled.
			comment.setResponse(errorResponse);
		}

		// Unlike User.parseUserInfo, keys are read at the top level rather than under a result
		// object.
		JSONObject jsonObject = new JSONObject(jsonstr);

		if (jsonObject.has("comment_id")) {
			// On Android, getInt accepts a number or numeric text and throws JSONException for
			// anything else, such as "abc".
			comment.commentId = jsonObject.getInt("comment_id");
		}
		if (jsonObject.has("art_id")) {
			comment.artId = jsonObject.getInt("art_id");
		}
		if (jsonObject.has("content")) {
			comment.content = (jsonObject.getString("content"));
		}

		if (jsonObject.has("duanzi")) {
			comment.duanzi = (jsonObject.getString("duanzi"));
		}

		if (jsonObject.has("created")) {
			// Appending "000" multiplies by 1000 as a long, which avoids int overflow. For
			// example, created 1400000000 becomes 1400000000000 ms.
			comment.createdSeconds = jsonObject.getInt("created");
			// 秒转毫秒
			comment.createTime = DateTextUtils.formatRelativeTime(Long
					.parseLong(comment.createdSeconds + "000"));
		}

		// Keys that were absent leave 0 for the ids and null for the strings.
		return comment;
	}
}
