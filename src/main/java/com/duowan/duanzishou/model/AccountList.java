/*
 * Turns an account-binding JSON reply into an AccountList holding the owning userId, an optional
 * sign and one AccountBinding per element of result.list. parseAccountList is the only code that
 * fills the fields, so a new instance starts with an empty list, userId 0 and a null sign.
 */
package com.duowan.duanzishou.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 账号
 */
public final class AccountList {

	/**
	 * Filled only by parseAccountList; getAccounts hands out this same list, so changes a caller
	 * makes to it show up here.
	 */
	private List<AccountBinding> accounts = new ArrayList<AccountBinding>();

	private int userId;

	private String sign;

	public final List<AccountBinding> getAccounts() {
		return accounts;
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
	 * 获取sign
	 * 
	 * @return sign sign
	 */
	public final String getSign() {
		return sign;
	}

	public static AccountList parseAccountList(String jsonstr)
			throws JSONException {
		AccountList accountList = new AccountList();
		JSONObject jsonObject = new JSONObject(jsonstr.toString());

		// A missing errorcode throws JSONException. Any value other than "ok" skips the result,
		// and the empty list comes back with userId 0.
		String errorCode = jsonObject.getString("errorcode");
		if (errorCode.equals("ok")) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			if (resultObject.has("sign")) {
				accountList.sign = resultObject.getString("sign");
			}

			accountList.userId = Integer.parseInt(resultObject.getString("userId"));
			JSONArray dataJSONArray = resultObject.getJSONArray("list");
			int count = dataJSONArray.length();

			if (count > 0) {
				for (int i = 0; i < count; i++) {
					AccountBinding binding = new AccountBinding();
					JSONObject object = new JSONObject(
							dataJSONArray.getString(i));
					// Only userId, apiType, apiUid and token are filled. user_id and api_type
					// arrive as strings such as "12", and parseInt throws NumberFormatException on
					// anything that isn't digits.
					binding.setUserId(Integer.parseInt(object.getString("user_id")));
					binding.setApiType(Integer.parseInt(object.getString("api_type")));
					binding.setApiUid(object.getString("api_uid"));
					binding.setToken(object.getString("token"));
					accountList.accounts.add(binding);
				}
			}
		}

		return accountList;
	}
}
