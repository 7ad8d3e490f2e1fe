/*
 * Hosts the three main tabs in a MyFragmentTabHost, each built from the title, fragment class and
 * icon at the same index of three parallel arrays. hideTabs and showTabs slide the tab bar down
 * out of view and back up over 500 ms. animating keeps showTabs from starting again while its
 * slide runs, and locked keeps hideTabs from hiding the bar. Leaving through back or destroy
 * clears the gif cache and releases app resources.
 */
package com.duowan.duanzishou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.fragment.IndexFragment;
import com.duowan.duanzishou.fragment.MyFragment;
import com.duowan.duanzishou.fragment.TagListFragment;
import com.duowan.duanzishou.widget.MyFragmentTabHost;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 首页, tab(首页, 标签, 我)
 */
public class MainActivity extends BaseActivity {

	private LayoutInflater inflater;
	MyFragmentTabHost tabHost;

	// 动画控制变量, 标识动画执行中, 防重复
	boolean animating = false;
	// 标识锁住tab, 锁住时不隐藏
	private boolean locked = false;

	/**
	 * The three arrays are read together by index, so they must keep the same length and order;
	 * the loop count comes from tabFragments.length.
	 */
	private String[] tabTitles = { "首页", "标签", "我" };
	private Class<?>[] tabFragments = { IndexFragment.class, TagListFragment.class, MyFragment.class };
	private int[] tabIcons = { R.drawable.main_tab_index, R.drawable.main_tab_tag, R.drawable.main_tab_my };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		inflater = LayoutInflater.from(this);
		tabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
		// tab初始化
		tabHost.setup(this, getSupportFragmentManager());

		int fragmentCount = tabFragments.length;
		for (int i = 0; i < fragmentCount; i++) {
			// The title string doubles as the tab's tag, so the titles need to be distinct.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]);
			View view = inflater.inflate(R.layout.main_tab_item, null);
			((ImageView) view.findViewById(R.id.image_view)).setImageResource(tabIcons[i]);
			// tab fragment绑定
			tabHost.addTab(tabSpec.setIndicator(view), tabFragments[i]);
		}
	}

	/**
	 * 向下移出视图
	 */
	public final void hideTabs() {
		// Returns early when the bar is already gone or locked. Visibility becomes GONE at once,
		// and the slide runs from the bar's own position to one full height below it (0.0 to 1.0
		// of its height).
		if (tabHost.getVisibility() == View.GONE || locked) {
			return;
		}
		tabHost.setVisibility(View.GONE);
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(500L);
		animation.setInterpolator(new DecelerateInterpolator());
		tabHost.startAnimation(animation);
	}

	/**
	 * 向上移入视图
	 */
	public final void showTabs() {
		// Skips when the bar is already visible or a show slide is running. Unlike hideTabs,
		// visibility is not changed here; the slide goes from one full height below back to 0.
		if (tabHost.getVisibility() == View.VISIBLE || animating) {
			return;
		}
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500L);
		animation.setInterpolator(new DecelerateInterpolator());
		tabHost.startAnimation(animation);
		// Set before MainAnimationListener is attached, so a second showTabs call during the 500
		// ms slide returns early.
		animating = true;
		animation.setAnimationListener(new MainAnimationListener(this));
	}

	// 微信之类的处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This uses the "com.umeng.login" controller rather than the share one, so login SSO
		// results started from the tabs are completed here.
		UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		AppContext.clearGifCache();
		AppContext.releaseOnExit();
		super.onDestroy();
	}

	// 后台运行
	@Override
	public void onBackPressed() {
		// The same cleanup as onDestroy runs here because back does not finish this activity; it
		// only moves the task into the background.
		AppContext.clearGifCache();
		AppContext.releaseOnExit();
		// If moveTaskToBack returns false, the home screen is launched instead so the app still
		// leaves the foreground.
		if (!moveTaskToBack(true)) {
			Intent main = new Intent(Intent.ACTION_MAIN);
			main.addCategory(Intent.CATEGORY_HOME);
			startActivity(main);
		}
	}
}
