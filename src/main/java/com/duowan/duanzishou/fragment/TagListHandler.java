/*
 * Applies TagLoadThread results on the UI thread. It first ends the refresh state and hides the
 * loading view, then sets the footer by page size, then replaces the tags (modes 1 and 2) or
 * merges new ones (mode 3). A message with what = -1 means the load failed.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Label;
import com.duowan.duanzishou.widget.XListViewFooter;

import java.util.List;

final class TagListHandler extends Handler {
	
	TagListHandler(TagListFragment fragment) {
		this.fragment = fragment;
	}

	final TagListFragment fragment;

	public final void handleMessage(Message msg) {
		fragment.tagList.finishRefresh();
		fragment.tagList.setVisibility(View.VISIBLE);
		UiHelper.toggleAnimation(fragment.loadingAnimation);
		fragment.loadingContainer.setVisibility(View.GONE);
		if (msg.what >= 0) {
			// A page of 1 to 19 tags, or an empty page after some tags were loaded, counts as the
			// end, since full pages hold 20.
			if ((msg.what > 0 && msg.what < 20) || (msg.what == 0 && this.fragment.page > 0)) {
				fragment.tagList.showFooterMessage("标签已全部加载");
			} else if (msg.what == 0 && this.fragment.page == 0) {
				// An empty first load leaves page 0 and sets footer state -1.
				fragment.tagList.setFooterState(-1);
			}
			switch (msg.arg1) {
			case 1:
			case 2:
				Boolean isNotDub = true;
				List<Label> tagList = (List<Label>) msg.obj;
				// After a refresh, page equals the number of tags in this one page.
				this.fragment.page = msg.what;
				if (this.fragment.tags.size() > 0)
					for (Label tag : tagList) {
						isNotDub = true;
						for (Label label : fragment.tags) {
							if (tag.getLabelContent().equals(label.getLabelContent())) {
								isNotDub = false;
								break;
							}
						}
						if (isNotDub)
							fragment.tags.add(tag);
					}
				// After this clear the list holds only the new page's tags, so a refresh replaces
				// everything loaded before.
				fragment.tags.clear();
				fragment.tags.addAll(tagList);
				fragment.tagAdapter.notifyDataSetChanged();
				break;
			case 3:
				tagList = (List<Label>) msg.obj;
				// Example: 20 loaded plus a 15-tag page gives page 35, and later load-more
				// computes 35/20+1 = 2.
				fragment.page += msg.what;
				if (fragment.tags.size() > 0)
					for (Label tag : tagList) {
						isNotDub = true;
						for (Label label : fragment.tags) {
							// Tags added earlier in this same loop are in fragment.tags too, so
							// repeated labelContent values inside one page are dropped as well.
							if (tag.getLabelContent().equals(label.getLabelContent())) {
								isNotDub = false;
								break;
							}
						}
						if (isNotDub)
							fragment.tags.add(tag);
					}
				else {
					fragment.tags.addAll(tagList);
				}
				break;
			}
			fragment.tagAdapter.notifyDataSetChanged();
		} else if (msg.what == -1) {
			// A failed load-more switches the footer to click-to-load; a failed first load or
			// refresh shows the network error.
			if (msg.arg1 == 3) {
				fragment.tagList.setFooterState(XListViewFooter.STATE_CLICK_MORE);
			} else {
				UiHelper.showNetworkError(fragment.context);
			}
		}
	}
}
