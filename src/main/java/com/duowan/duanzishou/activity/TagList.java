/*
 * Tag list screen: onCreate starts the loading runnable, sets up the XListView with refresh and
 * load-more, starts the first load (mode 1, page 1) on a TagLoadThread, then builds the adapter
 * over tagList. It has no sort switch and no resume logic. Failures go through showLoadError, and
 * back presses go to ShareManager.handleBack.
 */
package com.duowan.duanzishou.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.TagListAdapter;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.model.Label;
import com.duowan.duanzishou.widget.XListView;
import com.duowan.duanzishou.widget.XListViewFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: TagList 
 * @Description: 标签页
 *
 */
public class TagList extends BaseActivity {
	/**
	 * Same object as this, set in onCreate and used for the adapter and handleBack.
	 */
	TagList self;
	AnimationDrawable loadingAnimation;
	FrameLayout loadingLayout;
	private FrameLayout mainContentLayout;
	XListView tagListView;
	Handler refreshHandler;
	TagListAdapter tagAdapter;
	
	int pageIndex;
	List<Label> tagList = new ArrayList<Label>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.onEvent(TagList.this, "duowandzs_labelNav");
		setContentView(R.layout.taglist);
		self = this;
		ImageView loadingImageView = (ImageView) findViewById(R.id.body_loading_img);
		
		loadingImageView.setBackgroundResource(R.anim.body_loading);
		loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
		// Posted so the runnable executes on the UI thread after onCreate has returned.
		loadingImageView.post(new TagLoadingRunnable(this));
		loadingLayout = (FrameLayout) findViewById(R.id.body_loading);
		mainContentLayout = (FrameLayout) findViewById(R.id.main_content);
		tagListView = (XListView) findViewById(R.id.listview_tag);
		tagListView.showHeader();
		tagListView.setLoadEnabled(true);
		tagListView.setRefreshListener(new TagRefreshListener(
				TagList.this));
		refreshHandler = new TagRefreshHandler(this);
		loadTags(1, refreshHandler, 1);
		tagAdapter = new TagListAdapter(self, tagList);
		tagListView.setAdapter(tagAdapter);
		tagListView.setOnItemClickListener(new TagItemClickListener(TagList.this));
	}
	/**
	 * No sort type is passed here, unlike the article lists; each call starts its own thread and
	 * passes it the handler.
	 */
	final void loadTags(int loadMode, Handler handler, int pageIndex) {
		new TagLoadThread(TagList.this,loadMode,pageIndex,handler).start();
	}
	// 加载失败：模式3只更新列表状态，其他显示错误页并可重试
	static void showLoadError(TagList list, int loadMode) {
		if (loadMode == 3) {
			list.tagListView.setFooterState(XListViewFooter.STATE_CLICK_MORE);
		} else {
			// The error view is looked up on each failure instead of being held in a field.
			list.findViewById(R.id.network_error_layout).setVisibility(View.VISIBLE);
			list.findViewById(R.id.refresh).setOnClickListener(new TagRetryClickListener(list));
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so handleBack alone decides what happens.
		ShareManager.handleBack(self);
	}
	
}
