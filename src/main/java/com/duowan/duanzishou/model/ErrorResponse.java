/*
 * Serializable pair of errorcode and message read from a server reply. The other parsers here call
 * parseErrorResponse first and attach whatever it returns.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

/**
 * 错误返回对象
 */
public final class ErrorResponse implements Serializable {

	/**
	 * Callers compare this as text: AccountList looks for "ok", and FileInfo skips the result when
	 * it equals "error".
	 */
	private String errorCode;
	private String message;

	/**
	 * 获取message
	 * 
	 * @return message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * 设置message
	 * 
	 * @param message
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获取errorCode
	 * 
	 * @return errorCode
	 */
	public final String getErrorCode() {
		return errorCode;
	}

	/**
	 * 设置errorCode
	 * 
	 * @param errorCode
	 */
	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Returns null unless both the errorcode and message keys exist. For example,
	 * {"errorcode":"ok"} with no message gives null.
	 */
	public static ErrorResponse parseErrorResponse(String jsonstr)
			throws IOException, NetworkException {
		ErrorResponse response = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);

			if (jsonObject.has("errorcode")
					&& jsonObject.has("message")) {
				response = new ErrorResponse();
				String errorCode = jsonObject
						.getString("errorcode");
				String message = jsonObject.getString("message");

				response.errorCode = errorCode;
				response.message = message;
			}
			return response;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
