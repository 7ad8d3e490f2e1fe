/*
 * Builds a Notice from one flat JSON object that isn't wrapped in result. Each of ten keys is
 * copied only when present, so absent ones keep null, 0 or false. Unlike the other parsers here,
 * it reads no errorcode and attaches no error info.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

/**
 * 通知
 */
public final class Notice extends BaseModel {

	private String imgUrl;
	private int noticeSort;
	private int noticeId;
	private String title;
	private String description;
	/**
	 * True only when show_publish is 1. An absent key or any other number gives false.
	 */
	private boolean showPublish;

	// sub_title
	private String subTitle;

	private String label;
	private String detailImgUrl;
	private String detailUrl;

	/**
	 * 获取noticeId
	 * 
	 * @return noticeId
	 */
	public final int getNoticeId() {
		return noticeId;
	}

	/**
	 * 获取noticeSort
	 * 
	 * @return noticeSort
	 */
	public final int getNoticeSort() {
		return noticeSort;
	}

	/**
	 * 获取title
	 * 
	 * @return title
	 */
	public final String getTitle() {
		return title;
	}

	public final String getImgUrl() {
		return imgUrl;
	}

	/**
	 * 获取subTitle
	 * 
	 * @return subTitle
	 */
	public final String getSubTitle() {
		return subTitle;
	}

	/**
	 * 获取description
	 * 
	 * @return description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * 获取showPublish
	 * 
	 * @return showPublish
	 */
	public final boolean isShowPublish() {
		return showPublish;
	}

	/**
	 * 获取label
	 * 
	 * @return label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * 获取detailImgUrl
	 * 
	 * @return detailImgUrl
	 */
	public final String getDetailImgUrl() {
		return detailImgUrl;
	}

	/**
	 * 获取detailUrl
	 * 
	 * @return detailUrl
	 */
	public final String getDetailUrl() {
		return detailUrl;
	}

	/**
	 * The local named order holds the Notice being built. jsonstr must be the notice object
	 * itself, because the keys are read at its top level.
	 */
	public static Notice parseNotice(String jsonstr) throws IOException,
			NetworkException, JSONException {
		Notice order = new Notice();

		JSONObject jsonObject = new JSONObject(jsonstr);

		if (jsonObject.has("img_url")) {
			order.imgUrl = (jsonObject.getString("img_url"));
		}
		// notice_sort and notice_id are read with getInt, so a value that can't be read as a
		// number throws JSONException.
		if (jsonObject.has("notice_sort")) {
			order.noticeSort = jsonObject.getInt("notice_sort");
		}

		if (jsonObject.has("notice_id")) {
			order.noticeId = jsonObject.getInt("notice_id");
		}

		if (jsonObject.has("title")) {
			order.title = (jsonObject.getString("title"));
		}

		if (jsonObject.has("description")) {
			order.description = (jsonObject.getString("description"));
		}

		if (jsonObject.has("show_publish")) {
			order.showPublish = (jsonObject.getInt("show_publish") == 1);
		}

		if (jsonObject.has("sub_title")) {
			order.subTitle = (jsonObject.getString("sub_title"));
		}

		if (jsonObject.has("label")) {
			order.label = (jsonObject.getString("label"));
		}

		if (jsonObject.has("detail_img_url")) {
			order.detailImgUrl = (jsonObject.getString("detail_img_url"));
		}

		if (jsonObject.has("detail_url")) {
			order.detailUrl = (jsonObject.getString("detail_url"));
		}

		return order;
	}

}
