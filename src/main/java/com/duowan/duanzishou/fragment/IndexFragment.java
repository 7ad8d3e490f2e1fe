/*
 * Hosts the home screen: a ViewPager of list pages driven by a RadioGroup of nav tabs, with header
 * buttons for refresh, posting, offline reading and a lower-flow toggle. NavCheckedListener and
 * PageChangeListener keep the checked tab and the pager page in step, and share currentTab with
 * RefreshClickListener. onResume starts UpdateCountThread, whose reply UpdateCountHandler shows as
 * a title update count.
 */
package com.duowan.duanzishou.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.MainPagerAdapter;

public class IndexFragment extends BaseFragment {

	
	private MainPagerAdapter pagerAdapter;
	private TextView titleView;
	
	/**
	 * Child manager that owns the pager's page fragments; RefreshClickListener and
	 * LowerFlowClickListener read its fragment list.
	 */
	FragmentManager childFragments;

	RadioGroup navGroup;
	ViewPager mainPager;
	/**
	 * Index of the nav child last checked; NavCheckedListener uses it to zoom out the previous
	 * tab, and RefreshClickListener uses it to pick the page to refresh.
	 */
	int currentTab = 0;
	View rootView;
	private boolean initialized = false;
	private boolean resumed = false;
	private View refreshButton;
	ImageView lowerFlowImage;
	TextView lowerFlowTitle;
	private View headerWrapper;
	private View offlineButton;
	private View lowerFlowView;
	private View postButton;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused. Before it is returned again it must be detached from
		// its old parent, because a View can have only one parent. The current tab is also
		// re-animated so its zoomed state shows again.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup)rootView.getParent()).removeView(rootView);
			}
			RadioButton navItem = (RadioButton)navGroup.getChildAt(currentTab);
			animateNavItem(navItem);
			return rootView;
		}
		rootView = inflater.inflate(R.layout.index, container, false);

		childFragments = getChildFragmentManager();
		headerWrapper = rootView.findViewById(R.id.header_wrapper);
		

		refreshButton = rootView.findViewById(R.id.refresh);
		titleView = (TextView) rootView.findViewById(R.id.title);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		
		postButton = rootView.findViewById(R.id.post_duanzi);
		postButton.setOnClickListener(new IndexPostClickListener(this));

		offlineButton = rootView.findViewById(R.id.offline);
		offlineButton.setOnClickListener(new OfflineClickListener(this));
		
		lowerFlowView = rootView.findViewById(R.id.lower_flow);
		lowerFlowView.setVisibility(View.GONE);
		lowerFlowTitle = (TextView)rootView.findViewById(R.id.lower_flow_title);
		lowerFlowImage = (ImageView)rootView.findViewById(R.id.lower_flow_img);
		AppContext.checkLowerFlow();
		// Starts the lower-flow entry in its highlighted look, yellow text with the pressed image;
		// LowerFlowClickListener switches it to white text with the normal image.
		lowerFlowTitle.setTextColor(Color.parseColor("#ffcc00"));
		lowerFlowImage.setImageResource(R.drawable.lower_flow_pressed);
		lowerFlowView.setOnClickListener(new LowerFlowClickListener(this));
		
		navGroup = (RadioGroup)rootView.findViewById(R.id.index_nav);
		
		mainPager = (ViewPager)rootView.findViewById(R.id.main_viewpager);
		
		pagerAdapter = new MainPagerAdapter(childFragments);
		mainPager.setAdapter(pagerAdapter);
		mainPager.setOnPageChangeListener(new PageChangeListener());
		// Keeps up to four pages on each side of the current one alive, so switching tabs does not
		// destroy the neighbouring list fragments.
		mainPager.setOffscreenPageLimit(4);
		
		// The listener is set before check(), so the initial check already moves the pager and
		// animates the first tab.
		navGroup.setOnCheckedChangeListener(new NavCheckedListener(this));
		navGroup.check(R.id.index_nav_new);
		return rootView;
	}

	/**
	 * Mirrors swipes back onto the nav tabs. Checking the radio button fires NavCheckedListener,
	 * which sets the same pager item again. Each of positions 0 to 4 logs its own view event, and
	 * any other position logs nothing.
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public final void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public final void onPageSelected(int position) {
			RadioButton rb = (RadioButton)navGroup.getChildAt(position);
			rb.setChecked(true);
			if (position == 0) {
				AppContext.logEvent(context, "duowandzs_new_list_view");
			}
			else if (position == 1) {
				AppContext.logEvent(context, "duowandzs_hot_list_view");
			}
			else if (position == 2) {
				AppContext.logEvent(context, "duowandzs_list_view");
			}
			else if (position == 3) {
				AppContext.logEvent(context, "duowandzs_pic_list_view");
			}
			else if (position == 4) {
				AppContext.logEvent(context, "duowandzs_gif_list_view");
			}
		}

		@Override
		public final void onPageScrollStateChanged(int arg0) {
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		long now = System.currentTimeMillis();
		// A lastRefreshTime of 0 means no refresh has been recorded, so no check runs. For
		// example, a refresh 90 s ago gives 90000 > 60000 and starts the count thread, while one
		// 30 s ago does not.
		if (lastRefreshTime != 0 && 
			(now - lastRefreshTime) > 60 * 1000) {
			UpdateCountHandler handler = new UpdateCountHandler(this);
			new UpdateCountThread(this, handler).start();
		}

	}
	
	void animateNavItem(RadioButton item) {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.index_nav_zoom_in);
		// fillAfter keeps the zoomed-in scale after the animation ends, instead of snapping back.
		anim.setFillAfter(true);
		item.startAnimation(anim);
	}
	
	public final void setTitle(String text) {
		titleView.setText(text);
	}

	/**
	 * Static, so every IndexFragment sees the same value. It is also passed to getNewCount as the
	 * point to count updates from.
	 */
	public static long lastRefreshTime = 0;

	
}
