/*
 * Shows a four-page swipeable introduction in a ViewPager. The pages are inflated once in onCreate
 * and kept in pages, and the adapter adds and removes those same View objects instead of creating
 * new ones. Only the last page has a click listener, which receives this activity. startMain opens
 * MainActivity and finishes the guide.
 */
package com.duowan.duanzishou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.duowan.duanzishou.R;

import java.util.ArrayList;

public class Guild extends BaseActivity {
	private ViewPager viewPager;
	private ArrayList<View> pages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild);
		LayoutInflater inflater = getLayoutInflater();
		pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.guild_1, null));
		pages.add(inflater.inflate(R.layout.guild_2, null));
		pages.add(inflater.inflate(R.layout.guild_3, null));
		View guide = inflater.inflate(R.layout.guild_4, null);
		guide.setOnClickListener(new GuildClickListener(this));
		pages.add(guide);
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new GuildPagerAdapter());
	}

	// 进入首页并关闭引导页
	final void startMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing after starting MainActivity takes the guide off the back stack, so pressing
		// back from the main screen does not return here.
		finish();
	}

	final class GuildPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object returned by instantiateItem is the page View itself, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pages.get(position));
			// Returns the exact View just added, which isViewFromObject then matches by identity.
			return pages.get(position);
		}
	}
}
