/*
 * Feed of type 2 shown inside an IndexFragment. It reports load results through the parent's
 * title, and PictureFeedTitleTask restores the title afterwards.
 */
package com.duowan.duanzishou.fragment;

import android.os.Handler;

import com.duowan.duanzishou.R;

public final class PictureFeedFragment extends DuanziListFragment {
	
	public PictureFeedFragment() {
		super(2);
	}

	/**
	 * A result of 0 changes nothing. -1 stores the refresh time and restores the title. Any other
	 * count is shown for 1000 ms. The parent must be an IndexFragment.
	 */
	@Override
	public final void onLoadFinished(int handleResult) {
		if (handleResult != 0) {
			IndexFragment parent = (IndexFragment) getParentFragment();
			if (handleResult == -1) {
				IndexFragment.lastRefreshTime = System.currentTimeMillis();
				parent.setTitle(context.getResources().getString(R.string.app_name));
				// Returning here keeps a reload from also posting the restore task.
				return;
			}
			parent.setTitle("已更新" + handleResult + "条");
			// The Handler binds to the calling thread's looper, so this must be called from a
			// looper thread.
			new Handler().postDelayed(new PictureFeedTitleTask(this, parent), 1000);
		}
	}
	
	@Override
	public final void showNoData() {
		//do nothing
	}
}
