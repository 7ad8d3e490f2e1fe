/*
 * Keeps one Fragment per tab and switches between them with detach and attach inside
 * FragmentTransactions, so only the current tab's Fragment is attached. setup must be called
 * first, because addTab uses the context and manager it stores. onAttachedToWindow matches the
 * Fragments the FragmentManager restored against the tab list and shows the current one; after
 * that, onTabChanged commits a switch on each tab change. lastTab records which TabInfo is
 * showing, and attached decides whether a change touches the FragmentManager.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * TabHost whose tabs switch Fragments, like the support FragmentTabHost. The Fragments go into the
 * container named by the android:inflatedId attribute, which may lie outside this view, so hiding
 * the tab bar does not hide the tab content. The layout gives the @android:id/tabs TabWidget and
 * the @android:id/tabcontent FrameLayout that TabHost.setup needs.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	/**
	 * Kept in the order tabs were added, and searched by tag in doTabChanged.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager fragmentManager;
	/**
	 * Resource id from android:inflatedId, or 0 when the layout leaves the attribute out.
	 */
	private int containerId;
	/**
	 * The TabInfo whose Fragment is attached now; null until the first show.
	 */
	private TabInfo lastTab;
	/**
	 * True between onAttachedToWindow and onDetachedFromWindow. While it is false, a tab change
	 * only records the selected tab and touches no Fragment.
	 */
	private boolean attached;

	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		/**
		 * Null until it is found by tag in the FragmentManager or created in doTabChanged.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss) {
			this.tag = tag;
			this.clss = clss;
		}
	}

	/**
	 * TabHost wants a content view per tab; the Fragment is the real content, so each tab gets an
	 * empty one.
	 */
	static final class EmptyTabFactory implements TabHost.TabContentFactory {
		private final Context context;

		EmptyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * Keeps the current tab tag across re-creation; built from a Parcel by SavedStateCreator.
	 */
	static class SavedState extends View.BaseSavedState {
		String curTab;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * The unused byte only tells this constructor apart from the other one. curTab is read in
		 * the same order writeToParcel wrote it.
		 */
		SavedState(Parcel in, byte unused) {
			super(in);
			curTab = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(curTab);
		}

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	}

	public MyFragmentTabHost(Context context) {
		super(context, null);
		init(context, null);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// With null attrs, as from the one-argument constructor, no value is found and containerId
		// becomes 0.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.inflatedId }, 0, 0);
		containerId = a.getResourceId(0, 0);
		a.recycle();
		// Registers itself, so every tab change reaches onTabChanged.
		super.setOnTabChangedListener(this);
	}

	public void setup(Context context, FragmentManager manager) {
		// TabHost.setup finds the tabs TabWidget and the tabcontent FrameLayout, and it must run
		// before any tab is added.
		super.setup();
		this.context = context;
		this.fragmentManager = manager;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss) {
		// The placeholder is built with the context stored by setup, which therefore has to run
		// first.
		tabSpec.setContent(new EmptyTabFactory(context));
		TabInfo info = new TabInfo(tabSpec.getTag(), clss);
		// A Fragment restored by the FragmentManager for a tab other than the current one is
		// detached; onAttachedToWindow attaches the current one.
		if (attached) {
			info.fragment = fragmentManager.findFragmentByTag(info.tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.detach(info.fragment);
				ft.commit();
			}
		}
		// Added to tabs before addTab(tabSpec), because adding the first tab makes TabHost select
		// it and fire onTabChanged, which looks the tag up in tabs.
		tabs.add(info);
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The current tag may already have been set by onRestoreInstanceState before the view was
		// attached.
		String currentTab = getCurrentTabTag();
		FragmentTransaction ft = null;
		for (TabInfo tab : tabs) {
			// Each Fragment is looked up again by tag, because the FragmentManager may have
			// re-created it after re-creation of the activity.
			tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				// The current tab's restored Fragment stays attached and becomes lastTab, so
				// doTabChanged below sees no change and does not add it a second time.
				if (tab.tag.equals(currentTab)) {
					lastTab = tab;
				} else {
					// A single transaction holds every detach and the tab change, so they all
					// commit together.
					if (ft == null) {
						ft = fragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		attached = true;
		// Example: after a restore with tab "b" current and the Fragments for "a" and "b" both
		// attached, the loop detaches "a" and sets lastTab to b, so this call returns ft
		// unchanged.
		ft = doTabChanged(currentTab, ft);
		if (ft != null) {
			ft.commit();
			// executePendingTransactions applies the commit right away, so the current Fragment
			// exists before the first layout.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Until the next attach, tab changes only move the selection, and onAttachedToWindow later
		// brings the Fragments up to date.
		attached = false;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		// Only the tag is saved; the Fragments themselves are kept by the FragmentManager.
		ss.curTab = getCurrentTabTag();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState above; any other Parcelable
		// throws ClassCastException.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// When the tag differs from the current one this fires onTabChanged, which only records
		// the tab while the view is not attached.
		setCurrentTabByTag(ss.curTab);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached) {
			// Passing null lets doTabChanged open a transaction only when the tab really changes.
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
	}

	/**
	 * Detaches the last tab's Fragment and adds or re-attaches the new one; null when the tab
	 * stays the same.
	 */
	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			// The loop has no break, so if two tabs share a tag, the later one wins.
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab == null) {
			// A tag never passed to addTab(TabSpec, Class) ends up here, including tags of tabs
			// added through the plain addTab.
			throw new IllegalStateException("No tab known for tag " + tabId);
		}
		if (lastTab != newTab) {
			if (ft == null) {
				ft = fragmentManager.beginTransaction();
			}
			// Nothing is detached when there is no previous tab or it has no Fragment, as on the
			// first show.
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				// Created from the class name with no arguments and added under its tag, so
				// findFragmentByTag can find it again after re-creation.
				newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), null);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				// A Fragment detached earlier keeps its state and is attached again instead of
				// being created anew.
				ft.attach(newTab.fragment);
			}
			lastTab = newTab;
		}
		return ft;
	}
}
