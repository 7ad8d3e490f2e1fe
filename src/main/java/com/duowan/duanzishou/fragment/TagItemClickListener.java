/*
 * Opens the tag list for a tapped tag. The Label is read from the tag of the view itself when it
 * is a TextView, otherwise from its tag_name child; rows with no Label do nothing.
 */
package com.duowan.duanzishou.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Label;

final class TagItemClickListener implements AdapterView.OnItemClickListener {

	TagItemClickListener(TagListFragment fragment) {
		this.fragment = fragment;
	}

	final TagListFragment fragment;

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Label label = null;
		if (view instanceof TextView) {
			label = (Label) view.getTag();
		} else {
			TextView tagName = (TextView) view.findViewById(R.id.tag_name);
			if (tagName != null)
				label = (Label) tagName.getTag();
		}
		if (label != null) {
			UiHelper.openTagList(view.getContext(), label, true);
		}
	}
}
