/*
 * Feed of type 153 inside an IndexFragment. Unlike the text, picture and GIF feeds, it never shows
 * a new-item count, and showNoData does nothing.
 */
package com.duowan.duanzishou.fragment;

import com.duowan.duanzishou.R;

public final class HotFeedFragment extends DuanziListFragment {
	
	public HotFeedFragment() {
		super(153);
	}

	@Override
	public final void showNoData() {
	}
	
	@Override
	public final void onLoadFinished(int itemCount) {
		// Only -1 changes anything here: it stamps lastRefreshTime and resets the title. New-item
		// counts leave the title as it is.
		IndexFragment parent = (IndexFragment)getParentFragment();
		if (itemCount == -1) {
			IndexFragment.lastRefreshTime = System.currentTimeMillis();
			parent.setTitle(context.getResources().getString(R.string.app_name));
		}
	}
	
}
