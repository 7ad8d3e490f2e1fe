/*
 * List fragment for one notice. It passes 147 to the base, loads pages with NoticeLoadThread, and
 * puts a header with the notice's banner, description, subtitle and optional publish button above
 * the list. The header binds first to the constructor's Notice and is bound again when a loaded
 * page supplies an updated one.
 */
package com.duowan.duanzishou.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.model.Notice;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.duanzishou.widget.XListView;

@SuppressLint("ValidFragment")
public final class NoticeFragment extends DuanziListFragment {
	private ImageView bannerView;
	private TextView descriptionView;
	private View willPostWrapper;
	private TextView subTitleView;
	Notice notice;

	public NoticeFragment(Notice notice) {
		super(147);
		this.notice = notice;
	}

	@Override
	public final void loadPage(int page, Handler handler,
			int messageArg, int extraArg) {
		new NoticeLoadThread(this, page, messageArg, handler)
				.start();
	}

	@Override
	public final void onListReady(XListView xListView,
			View loadingView, AnimationDrawable loadingAnimation) {
		View headerView = LayoutInflater.from(this.context).inflate(
				R.layout.notice_listview_header, null);
		this.bannerView = ((ImageView) headerView
				.findViewById(R.id.banner));
		this.descriptionView = ((TextView) headerView
				.findViewById(R.id.description));
		this.willPostWrapper = headerView.findViewById(
				R.id.will_post_wrapper);
		this.subTitleView = ((TextView) headerView
				.findViewById(R.id.sub_title));
		// If the given notice already has a positive id and a title, the list is shown at once
		// instead of waiting behind the loading view.
		if ((this.notice.getNoticeId() > 0)
				&& (!DateTextUtils.isBlank(this.notice.getTitle()))) {
			loadingView.setVisibility(View.GONE);
			loadingAnimation.stop();
			xListView.setVisibility(View.VISIBLE);
		}
		bindNotice();
		xListView.addHeaderView(headerView);
	}

	@Override
	public final void onPageLoaded(ArticleList articleList) {
        // Takes the first banner as the new notice. This requires at least one banner, because
        // get(0) throws on an empty list.
        this.notice = ((Notice) articleList.getBanners()
				.get(0));
		bindNotice();
	}

	private void bindNotice() {
		// An empty detail image URL hides the banner view instead of loading an image.
		if (!"".equals(this.notice.getDetailImgUrl()))
			ImageLoader.getInstance()
					.displayImage(this.notice.getDetailImgUrl(),
							this.bannerView);
		else
			this.bannerView.setVisibility(View.GONE);
		this.descriptionView.setText(this.notice.getDescription());
		this.subTitleView.setText(this.notice.getSubTitle());
		if (!this.notice.isShowPublish())
			this.willPostWrapper.setVisibility(View.GONE);
		else {
			this.willPostWrapper.setVisibility(View.VISIBLE);
			// The listener reads owner.notice at click time, so it always uses the most recently
			// bound notice.
			this.willPostWrapper
					.setOnClickListener(new PostClickListener(this));
		}
	}

	@Override
	public final void showNoData() {
	}

}
