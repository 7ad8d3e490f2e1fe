/*
 * GIF list screen with the same load-and-refresh flow as the text article list, built over
 * gifList. onCreate finds the views, sets the sort to newest, starts the first load on a
 * GifLoadThread, then builds the adapter. The header callbacks switch sort and ask the list to
 * refresh, and failures go through showLoadError. onResume redraws when display settings changed
 * and shows an update count with code 3 once lastRefreshTime is over a minute old. This screen has
 * no offline tip and no delayed update check.
 */
package com.duowan.duanzishou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.DuanziListAdapter;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.fragment.ListDuanziHeader;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.XListView;
import com.duowan.duanzishou.widget.XListViewFooter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: GifList 
 * @Description: GIF列表 
 *
 */
public class GifList extends BaseActivity implements ListDuanziHeader.HeaderCallback {
	FrameLayout loadingLayout;
	private FrameLayout mainContentLayout;
	AnimationDrawable loadingAnimation;
	/*** 图片的大小模式**/
	private int cachedModeSetting;
	/**
	 * Font size at the last check, paired with the image-quality value above; both are first set
	 * in onCreate and compared in onResume.
	 */
	private int cachedSizeSetting;
	View errorLayout;
	View newDataToast;
	final private int newestType = 1, hottestType = 2;
	long lastLoadTime = 0;
	int listType;// 1最新，2最热
	int pageIndex;

	/**
	 * Static, so every GifList instance shares it; 0 means it was never set, and onResume then
	 * shows no count.
	 */
	public static long lastRefreshTime = 0L;
	Handler refreshHandler;
	public ProgressDialog progressDialog;
	public UMSocialService socialService;
	Context context;
	XListView listView;
	TextView updateNumText;
	DuanziListAdapter gifAdapter;

	List<Article> gifList = new ArrayList<Article>();
	List<Integer> firstIdList = new ArrayList<Integer>();
	List<Integer> secondIdList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.onEvent(GifList.this, "duowandzs_tabbar_gifclick");
		setContentView(R.layout.list_duanzi);
		context = this;
		ImageView loadingImage = (ImageView) findViewById(R.id.body_loading_img);
		loadingImage.setBackgroundResource(R.anim.body_loading);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		// Posted so the runnable executes on the UI thread after onCreate has returned.
		loadingImage.post(new GifLoadingRunnable(this));
		socialService = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		progressDialog = new ProgressDialog(context);
		loadingLayout = (FrameLayout) findViewById(R.id.body_loading);
		mainContentLayout = (FrameLayout) findViewById(R.id.main_content);
		errorLayout = findViewById(R.id.network_error_layout);
		newDataToast = findViewById(R.id.new_data_toast);
		listView = (XListView) findViewById(R.id.listview_duanzi);
		updateNumText = (TextView) findViewById(R.id.update_num);

		listView.showHeader();
		listView.setLoadEnabled(true);
		// Must come after errorLayout and listView are found, since switchSort uses both, and
		// before loadDuanzi and the adapter, which read listType.
		switchSort(1);
		listView.setRefreshListener(new GifListRefreshListener(
				GifList.this));
		cachedModeSetting = appContext.getImageQuality();
		cachedSizeSetting = appContext.getFontSize();
		refreshHandler = new GifRefreshHandler(this);
		// First load: mode 1, page 1, with listType already set to 1 by switchSort.
		loadDuanzi(1, refreshHandler, 1, listType);
		gifAdapter = new DuanziListAdapter(GifList.this, gifList, listType);
		listView.setAdapter(gifAdapter);
		listView.setOnItemClickListener(new GifItemClickListener(
				GifList.this));
	}
	/**
	 * Each call starts a new GifLoadThread with the given sort, mode and page, and passes it the
	 * handler.
	 */
	final void loadDuanzi(int loadMode, Handler handler, int pageIndex,
			int type) {
		new GifLoadThread(GifList.this,type,loadMode,pageIndex,handler).start();
	}

	// 加载失败：模式3只更新列表状态，其他显示错误页并可重试
	static void showLoadError(GifList list, int loadMode) {
		if (loadMode == 3) {
			list.listView.setFooterState(XListViewFooter.STATE_CLICK_MORE);
		} else {
			list.errorLayout.setVisibility(View.VISIBLE);
			// A new retry listener is bound each time the error page appears.
			list.findViewById(R.id.refresh).setOnClickListener(new GifRetryClickListener(list));
		}
	}
	
	/**
	 * An unknown value keeps the current sort and page but still hides the error page and resets
	 * loading; 2 gives listType 2 and pageIndex 0.
	 */
	private void switchSort(int listTypeNew) {
		switch (listTypeNew) {
		case 1:
			MobclickAgent.onEvent(context, "duowandzs_gif_newest");
			listType = 1;
			pageIndex = 0;
			break;
		case 2:
			MobclickAgent.onEvent(context, "duowandzs_gif_hotest");
			listType = 2;
			pageIndex = 0;
			break;
		default:
			break;
		}
		errorLayout.setVisibility(View.GONE);
		listView.resetLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		/*** 图片设置有变化时刷新***/
		if (appContext.getImageQuality() != cachedModeSetting
				|| appContext.getFontSize() != cachedSizeSetting) {
				// Example: a changed image quality updates both cached values and redraws once, so
				// the next resume compares against the new values.
				cachedModeSetting = appContext.getImageQuality();
				cachedSizeSetting = appContext.getFontSize();
				gifAdapter.notifyDataSetChanged();
		}
		// A set isFlying skips this redraw; it is cleared at the end of every onResume.
		if (AppContext.needsRefresh(gifList)
				&& !isFlying) {
			gifAdapter.notifyDataSetChanged();
		}
		long nowTime = System.currentTimeMillis();
		// Shown only after more than 60000 ms: 61 s after the last refresh it shows, 59 s it does
		// not; 3 is this list's code.
		if (lastRefreshTime != 0 && nowTime
				- lastRefreshTime > 60000) {
			ShareManager
					.showUpdateNum(context,
							3,
							updateNumText, lastRefreshTime);
		}
		isFlying = false;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so handleBack alone decides what happens.
		ShareManager.handleBack(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = socialService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public final void onNewSelected() {
		switchSort(1);
		// 此处要自动切换到相应页并刷新
		listView.startRefresh();
	}

	@Override
	public final void onHotSelected() {
		switchSort(2);
		// 此处要自动切换到相应页并刷新
		listView.startRefresh();
	}

}
