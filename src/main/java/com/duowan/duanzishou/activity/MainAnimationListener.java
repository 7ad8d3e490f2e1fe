package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, the tab host is made visible, the animation is no longer running, and
 * then showTabs is called.
 */
final class MainAnimationListener implements Animation.AnimationListener {
	final MainActivity mainActivity;

	MainAnimationListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onAnimationStart(Animation arg0) {

	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		mainActivity.tabHost.setVisibility(View.VISIBLE);
		mainActivity.animating = false;
		mainActivity.showTabs();
	}
}
