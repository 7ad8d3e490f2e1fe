/*
 * Supplies the five pages of the main pager and creates a new list fragment each time the pager
 * asks for a page.
 */
package com.duowan.duanzishou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.duowan.duanzishou.fragment.DuanziListFragment;
import com.duowan.duanzishou.fragment.GifFeedFragment;
import com.duowan.duanzishou.fragment.HotFeedFragment;
import com.duowan.duanzishou.fragment.PictureFeedFragment;
import com.duowan.duanzishou.fragment.SlideHeaderFragment;
import com.duowan.duanzishou.fragment.TextFeedFragment;

public final class MainPagerAdapter extends FragmentStatePagerAdapter {
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final int getCount() {
		// Must match the cases in getItem, where positions 0 to 4 each have their own fragment.
		return 5;
	}

	@Override
	public final Fragment getItem(int position) {
		DuanziListFragment fragment;
		switch (position) {
		case 0:
			fragment = new SlideHeaderFragment();
			break;
		case 1:
			fragment = new HotFeedFragment();
			break;
		case 2:
			fragment = new TextFeedFragment();
			break;
		case 3:
			fragment = new PictureFeedFragment();
			break;
		case 4:
			fragment = new GifFeedFragment();
			break;
		default:
			// Any other position falls back to the same fragment type as page 0.
			fragment = new SlideHeaderFragment();
		}
		return fragment;
	}
}
