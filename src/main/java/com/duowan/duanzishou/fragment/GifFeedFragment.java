/*
 * Feed of type 3 shown inside an IndexFragment. It turns load results into changes to the parent's
 * title, and GifFeedTitleTask restores the title afterwards.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;

import com.duowan.duanzishou.R;

public final class GifFeedFragment extends DuanziListFragment {

	public GifFeedFragment() {
		super(3);
	}

	/**
	 * Left empty, so an empty feed shows no placeholder view.
	 */
	@Override
	public final void showNoData() {
	}

	@Override
	public final void onLoadFinished(int itemCount) {
		// 0 means nothing to report. -1 marks a full reload and stamps lastRefreshTime, which
		// IndexFragment.onResume reads. A positive count is shown in the title for 1000 ms.
		if (itemCount != 0) {
			IndexFragment parent = (IndexFragment)getParentFragment();
			if (itemCount == -1) {
				IndexFragment.lastRefreshTime = System.currentTimeMillis();
				parent.setTitle(context.getResources().getString(R.string.app_name));
			}
			else {
				parent.setTitle("已更新" + itemCount + "条");

				// new Handler() binds to the calling thread's looper, so this must run on a looper
				// thread such as the main thread.
				new Handler().postDelayed(new GifFeedTitleTask(this, parent), 1000);
			}
		}
	}

}
