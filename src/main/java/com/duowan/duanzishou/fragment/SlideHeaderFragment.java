/*
 * List fragment that passes 152 to the base, shows a SlideView of banners above its list, and
 * reports refresh results in the title of its parent IndexFragment. Three seconds after
 * construction it posts an UpdateCheckRunnable on the constructing thread's looper.
 */
package com.duowan.duanzishou.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.model.Notice;
import com.duowan.duanzishou.widget.SlideView;
import com.duowan.duanzishou.widget.XListView;

import java.util.List;

public final class SlideHeaderFragment extends DuanziListFragment {

	private SlideView slideView;

	public SlideHeaderFragment() {
		super(152);
		new Handler().postDelayed(new UpdateCheckRunnable(this), 3000L);
	}
	
	@Override
	public final void onListReady(XListView listView,
			View loadingView, AnimationDrawable loadingAnimation) {
		this.slideView = new SlideView(context);
		listView.addHeaderView(slideView);
	}

	@Override
	public final void onPageLoaded(ArticleList articleList) {
		List<Notice> banners = articleList.getBanners();
		if (banners.size() > 0) {
			// Child 0 of the slide view is hidden when a page brings no banners and shown again
			// when banners arrive.
			this.slideView.getChildAt(0).setVisibility(View.VISIBLE);
			this.slideView.setData(banners);
		} else {
			this.slideView.getChildAt(0).setVisibility(View.GONE);
		}
	}

	@Override
	public final void onLoadFinished(int count) {
		// With count 0 the title is left alone. With -1 the refresh time is recorded and the app
		// name is restored. Any other count is shown, for example 5 as "已更新5条", and
		// SlideHeaderTitleTask runs one second later. The fragment must be nested in an
		// IndexFragment, because the parent is cast without a check.
		if (count == 0)
			return;
		IndexFragment parentFragment = (IndexFragment) getParentFragment();
		if (count == -1) {
			IndexFragment.lastRefreshTime = System.currentTimeMillis();
			parentFragment.setTitle(this.context.getResources().getString(R.string.app_name));
		} else {
			parentFragment.setTitle("已更新" + count + "条");
			new Handler().postDelayed(new SlideHeaderTitleTask(this,parentFragment),1000L);
		}
	}

	@Override
	public final void showNoData() {
	}
}
