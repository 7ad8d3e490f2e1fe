/*
 * Each label view gets its own instance holding its Label. The layout is kept only for its
 * context, which is read at click time.
 */
package com.duowan.duanzishou.widget;

import android.view.View;

import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Label;

final class LabelClickListener implements View.OnClickListener {
	 final DuanziItemLayout layout;
    private final Label label;

    LabelClickListener(DuanziItemLayout layout, Label label) {
        this.layout = layout;
        this.label = label;
    }

    @Override
	public final void onClick(View view) {
        // Opens the tag list for the label fixed at construction, not the layout's current item.
        UiHelper.openTagList(this.layout.context, this.label, false);
    }
}
