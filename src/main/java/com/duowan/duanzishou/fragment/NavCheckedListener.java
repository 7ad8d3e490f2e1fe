/*
 * Moves the pager to whichever nav tab was checked, zooms that tab in and zooms the previously
 * checked tab out.
 */
package com.duowan.duanzishou.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.duowan.duanzishou.R;

final class NavCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final IndexFragment owner;
	NavCheckedListener(IndexFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {

		RadioButton rb = (RadioButton)owner.rootView.findViewById(checkedId);
		int tab = owner.navGroup.indexOfChild(rb);
		owner.mainPager.setCurrentItem(tab);
		owner.animateNavItem(rb);
		// The comparison runs before currentTab is updated, so it still names the old tab. On the
		// first check both are 0, so nothing zooms out.
		if (owner.currentTab != tab) {
			Animation anim = AnimationUtils.loadAnimation(owner.context, R.anim.index_nav_zoom_out);
			anim.setFillAfter(true);
			RadioButton item = (RadioButton)owner.navGroup.getChildAt(owner.currentTab);
			item.startAnimation(anim);
		}
		owner.currentTab = tab;
	}
}
