/*
 * Handles taps on TagList rows by passing the row's Label to UiHelper.openTagList with true.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Label;

/** Opens the tapped label's items; the Label is the tag of the row's tag_name text. */
final class TagItemClickListener implements AdapterView.OnItemClickListener {
	final TagList list;

	TagItemClickListener(TagList list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View name = view.findViewById(R.id.tag_name);
		// instanceof is also false for a null tag, so a row with no tag_name view or no Label on
		// it does nothing.
		if (name != null && name.getTag() instanceof Label) {
			UiHelper.openTagList(list, (Label) name.getTag(), true);
		}
	}
}
