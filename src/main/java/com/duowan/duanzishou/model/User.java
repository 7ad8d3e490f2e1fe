/*
 * Profile of one user. Apart from the three setters, parseUserInfo is the only code that fills its
 * fields. The counters artSum, favoriteSum and commentSum have getters only, so parsing alone sets
 * them. A reply can yield both a recorded error and a partly filled user.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

/**
 * 没有含sign的用户信息
 *
 */
public final class User implements Serializable {

	/**
	 * Does not extend BaseModel, so the error goes into its own field instead of setResponse. The
	 * class is Serializable, and so is ErrorResponse.
	 */
	private int userId;
	private String nickname;
	private String avatar;
	private int artSum;
	private int favoriteSum;
	private int commentSum;

	/**
	 * Null unless parseErrorResponse returned an error for the parsed reply.
	 */
	private ErrorResponse error;

	/**
	 * 获取favoriteSum
	 * 
	 * @return favoriteSum
	 */
	public final int getFavoriteSum() {
		return favoriteSum;
	}

	/**
	 * 设置userId
	 * 
	 * @param userId
	 */
	public final void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 设置nickname
	 * 
	 * @param nickname
	 */
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final int getArtSum() {
		return artSum;
	}

	/**
	 * 设置avatar
	 * 
	 * @param avatar
	 */
	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final int getCommentSum() {
		return commentSum;
	}

	/**
	 * 获取userId
	 * 
	 * @return userId
	 */
	public final int getUserId() {
		return userId;
	}

	/**
	 * 获取nickname
	 * 
	 * @return nickname
	 */
	public final String getNickname() {
		return nickname;
	}

	/**
	 * 获取avatar
	 * 
	 * @return avatar
	 */
	public final String getAvatar() {
		return avatar;
	}

	/**
	 * The error envelope is recorded, but parsing continues. "result" is required, so a reply
	 * without it throws JSONException.
	 */
	public static User parseUserInfo(String jsonstr)
			throws JSONException, IOException, NetworkException {
		User user = new User();
		ErrorResponse errorResponse = null;
		// 获取错误码信息
		errorResponse = ErrorResponse.parseErrorResponse(jsonstr);
		if (errorResponse != null) {
			user.error = errorResponse;
		}
		// The same string is parsed again here, and a malformed string throws JSONException.
		JSONObject jsonObject = new JSONObject(jsonstr);
		// getJSONObject also throws when result is present but is not an object, for example a
		// JSON null or a string.
		JSONObject resultJObject = jsonObject.getJSONObject("result");

		// Numeric fields arrive as strings. A non-numeric value throws NumberFormatException, and
		// an absent key leaves 0.
		if (resultJObject.has("user_id")) {
			 user.userId = Integer.parseInt(
			resultJObject.getString("user_id"));
		}
		if (resultJObject.has("nickname")) {
			// On Android a JSON null comes back from getString as the text "null", not as a Java
			// null.
			user.nickname = (resultJObject.getString("nickname"));
		}
		if (resultJObject.has("avatar")) {
			user.avatar = (resultJObject.getString("avatar"));
		}
		if (resultJObject.has("art_sum")) {
			user.artSum = Integer.parseInt(resultJObject
					.getString("art_sum"));
		}
		if (resultJObject.has("comment_sum")) {
			user.commentSum = Integer.parseInt(resultJObject
					.getString("comment_sum"));
		}

		if (resultJObject.has("favorite_sum")) {
			user.favoriteSum = Integer.parseInt(resultJObject
					.getString("favorite_sum"));
		}


		// Fields whose keys were absent keep their Java defaults: 0 for the counts and null for
		// nickname and avatar.
		return user;
	}
}
