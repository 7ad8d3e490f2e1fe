package com.duowan.duanzishou.model;

/**
 * 登陆信息
 */
public final class AccountBinding {

	/**
	 * Plain holder filled through setters. AccountList.parseAccountList sets userId, apiType,
	 * apiUid and token. Nickname and avatar stay null unless set elsewhere.
	 */
	private int userId;
	private int apiType;
	private String apiUid;
	private String token;
	private int state;
	private String nickname;
	private String avatar;

	/**
	 * 获取userId
	 * 
	 * @return userId
	 */
	public final int getUserId() {
		return userId;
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
	 * 获取apiType
	 * 
	 * @return apiType
	 */
	public final int getApiType() {
		return apiType;
	}

	/**
	 * 设置apiType
	 * 
	 * @param apiType
	 */
	public final void setApiType(int apiType) {
		this.apiType = apiType;
	}

	/**
	 * 获取apiUid
	 * 
	 * @return apiUid
	 */
	public final String getApiUid() {
		return apiUid;
	}

	/**
	 * 设置apiUid
	 * 
	 * @param apiUid
	 */
	public final void setApiUid(String apiUid) {
		this.apiUid = apiUid;
	}

	/**
	 * 获取token
	 * 
	 * @return token
	 */
	public final String getToken() {
		return token;
	}

	/**
	 * 设置token
	 * 
	 * @param token
	 */
	public final void setToken(String token) {
		this.token = token;
	}

	/**
	 * state is private and nothing in this class assigns it, so this always returns 0.
	 */
	public final int getState() {
		return state;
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
	 * 设置nickname
	 * 
	 * @param nickname
	 */
	public final void setNickname(String nickname) {
		this.nickname = nickname;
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
	 * 设置avatar
	 * 
	 * @param avatar
	 */
	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
