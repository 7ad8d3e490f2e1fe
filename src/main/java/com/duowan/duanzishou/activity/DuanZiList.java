/*
 * Article list screen that loads pages on a background thread into an XListView with
 * pull-to-refresh and load-more. onCreate finds the views, sets the sort to newest, starts the
 * first load, then builds the adapter over duanziList. The header callbacks switch between newest
 * and hottest and ask the list to refresh, and load failures go through showLoadError. onResume
 * redraws when image quality or font size changed, and shows an update count once the class-wide
 * lastRefreshTime is over a minute old.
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
import android.widget.LinearLayout;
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
 * @ClassName: DuanZiList 
 * @Description: 段子列表界面 
 *
 */
public class DuanZiList extends BaseActivity implements ListDuanziHeader.HeaderCallback {
	
	AnimationDrawable loadingAnimation;
	LinearLayout offlineTipsLayout;
	View errorLayout;
	View newDataToast;
	
	/**
	 * Static, so every instance of this class shares it; 0 means it was never set, and onResume
	 * then shows no update count.
	 */
	public static long lastRefreshTime = 0L;
	Handler refreshHandler;
	public ProgressDialog progressDialog;
	public UMSocialService socialService;
	int listType; //1最新，2最热
	int pageIndex;

	FrameLayout loadingLayout;
	
	
	Context context;
	XListView listView;
	TextView updateNumText;
	DuanziListAdapter duanziAdapter;
	
	
	List<Article> duanziList = new ArrayList<Article>();
	List<Integer> firstIdList = new ArrayList<Integer>();
	List<Integer> secondIdList = new ArrayList<Integer>();
	
	long lastLoadTime = 0l;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.onEvent(DuanZiList.this, "duowandzs_tabbar_duanziclick");
		setContentView(R.layout.list_duanzi);
		context = this;
		ImageView loadingImage = (ImageView) findViewById(R.id.body_loading_img);
		
		loadingImage.setBackgroundResource(R.anim.body_loading);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		// Posted instead of run now, so the runnable executes on the UI thread after onCreate has
		// returned.
		loadingImage.post(new ListLoadRunnable(this));
		
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		progressDialog = new ProgressDialog(context);
		loadingLayout = (FrameLayout) findViewById(R.id.body_loading);
		updateNumText = (TextView) findViewById(R.id.update_num);
		offlineTipsLayout = (LinearLayout) findViewById(R.id.offline_tips);
		
		errorLayout = findViewById(R.id.network_error_layout);
		newDataToast = findViewById(R.id.new_data_toast);
		listView = (XListView) findViewById(R.id.listview_duanzi);
		listView.showHeader();
		listView.setLoadEnabled(true);
		listView.setRefreshListener(new ListRefreshListener(this));
		// The offline tip is shown only while no "duanzi_offline_tips" setting is stored.
		if(appContext.getSetting("duanzi_offline_tips")==null){
			offlineTipsLayout.setVisibility(View.VISIBLE);
			offlineTipsLayout.setOnClickListener(new OfflineTipsClickListener(DuanZiList.this));
		}
		cachedModeSetting = appContext.getImageQuality();
		cachedSizeSetting = appContext.getFontSize();
		// Must run before loadDuanzi and the adapter, which both read listType; until this call
		// listType is 0.
		switchSort(1);
		refreshHandler = new DuanziRefreshHandler(this);
		// Mode 1 with page 1 is the first load; a failure in any mode other than 3 shows the full
		// error page.
		loadDuanzi(1, refreshHandler, 1, listType);
		duanziAdapter = new DuanziListAdapter(DuanZiList.this, duanziList, listType);
		listView.setAdapter(duanziAdapter);
		listView.setOnItemClickListener(new DuanziItemClickListener(DuanZiList.this));
		// The update check runs 3000 ms later on the thread that created this Handler, here the
		// main thread.
		new Handler().postDelayed(new UpdateCheckRunnable(DuanZiList.this), 3000);
	}
	/**
	 * Each call starts a new DuanziLoadThread with the given sort, mode and page, and passes it
	 * the handler.
	 */
	final void loadDuanzi(int loadMode, Handler handler, int pageIndex,
			int type) {
		new DuanziLoadThread(DuanZiList.this,type,loadMode,pageIndex,handler).start();
	}
	// 加载失败：模式3只更新列表状态，其他显示错误页并可重试
	static void showLoadError(DuanZiList list, int loadMode) {
		if (loadMode == 3) {
			list.listView.setFooterState(XListViewFooter.STATE_CLICK_MORE);
		} else {
			list.errorLayout.setVisibility(View.VISIBLE);
			// A new retry listener is set each time the error page is shown, replacing the earlier
			// one.
			list.findViewById(R.id.refresh).setOnClickListener(new DuanziRetryClickListener(list));
		}
	}
	/**
	 * Any value other than 1 or 2 leaves listType and pageIndex unchanged but still hides the
	 * error page and resets the list's loading state; for example, 2 gives listType 2 and
	 * pageIndex 0.
	 */
	private void switchSort(int listTypeNew) {
		switch (listTypeNew) {
		case 1:
			MobclickAgent.onEvent(context, "duowandzs_newest");
			listType = 1;
			pageIndex = 0;
			break;
		case 2:
			MobclickAgent.onEvent(context, "duowandzs_hotest");
			listType = 2;
			pageIndex = 0;
			break;
		default:
			break;
		}
		errorLayout.setVisibility(View.GONE);
		listView.resetLoading();
	}
	private int cachedModeSetting;
	private int cachedSizeSetting;
	@Override
	protected void onResume() {
		super.onResume();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		/*** 图片设置有变化时刷新***/
		if (appContext.getImageQuality() !=
				cachedModeSetting
				|| appContext.getFontSize() !=
						cachedSizeSetting) {
				// Example: if the font size changed while the screen was paused, both cached
				// values are updated and the adapter redraws once, so the next resume sees no
				// change.
				cachedModeSetting = appContext.getImageQuality();
				cachedSizeSetting = appContext.getFontSize();
				duanziAdapter.notifyDataSetChanged();
		}
		// A set isFlying skips this redraw; it is cleared at the end of every onResume, so only
		// the next resume is affected.
		if (AppContext.needsRefresh(duanziList) && !isFlying) {
			duanziAdapter.notifyDataSetChanged();
		}
		long nowTime = System.currentTimeMillis();
		// 60000 ms is one minute: resuming 90 s after lastRefreshTime shows the count, and 30 s
		// does not; this list passes code 1, TuList 2 and GifList 3.
		if (lastRefreshTime != 0 && nowTime
				- lastRefreshTime > 60000) {
			ShareManager.showUpdateNum(
					context,
					1,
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
