/*
 * Parses a label list reply into one Label per element of result.list, in array order, reading the
 * optional label_id and label_content. Unlike the other parsers here, it attaches no error info.
 * It also requires result.list to exist, or it throws JSONException.
 */
package com.duowan.duanzishou.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签
 */
public final class Label extends BaseModel {
	private int labelId;
	private String labelContent;

	/**
	 * 获取labelContent
	 * 
	 * @return labelContent
	 */
	public final String getLabelContent() {
		return labelContent;
	}

	/**
	 * 设置labelContent
	 * 
	 * @param labelContent
	 */
	public final void setLabelContent(String labelContent) {
		this.labelContent = labelContent;
	}

	public static List<Label> parseLabels(String jsonstr) throws JSONException {
		List<Label> labelList = new ArrayList<Label>();

		JSONObject jsonObject = new JSONObject(jsonstr);
		JSONObject resultJObject = jsonObject.getJSONObject("result");
		JSONArray labePageDataList = resultJObject.getJSONArray("list");

		for (int j = 0; j < labePageDataList.length(); j++) {
			String data = labePageDataList.getString(j);
			Label label = new Label();
			JSONObject obj = new JSONObject(data);

			if (obj.has("label_id")) {
				// label_id arrives as a string, so "7" gives 7. A missing key leaves 0.
				label.labelId = Integer.parseInt((obj.getString("label_id")));
			}

			if (obj.has("label_content")) {
				label.labelContent = obj.getString("label_content");
			}
			labelList.add(label);
		}
		return labelList;
	}
}
