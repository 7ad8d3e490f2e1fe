/*
 * Shows the tag navigation list. It logs an analytics event on create, builds its view tree once
 * in onCreateView, and starts a TagLoadThread for page 1 whose result TagListHandler applies to
 * the tags list and adapter. TagListRefreshListener uses mode 2 for refresh and mode 3 for
 * load-more, and page counts the tags loaded so far.
 */
package com.duowan.duanzishou.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.TagListAdapter;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.model.Label;
import com.duowan.duanzishou.widget.Header;
import com.duowan.duanzishou.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TagListFragment extends BaseFragment {
	private View rootView;
	private FrameLayout mainContent;
	XListView tagList;
	TagListAdapter tagAdapter;
	List<Label> tags = new ArrayList<Label>();
	/**
	 * Updated by TagListHandler with the number of tags received, and read by
	 * TagListRefreshListener to choose the next page.
	 */
	int page;
	Handler handler;
	FrameLayout loadingContainer;
	AnimationDrawable loadingAnimation;
	private Header header;

	public TagListFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.logEvent(context, "duowandzs_labelNav");	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Tabs are shown every time the view is created, even when the cached tree is reused.
		if (context instanceof MainActivity)
			((MainActivity) context).showTabs();
		// A cached tree is detached from its old parent and returned as is, so tags and scroll
		// state survive recreation.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.taglist, container, false);
			header = (Header) rootView.findViewById(R.id.header);
			header.setHeader(getString(R.string.tags), 0, 0);
			ImageView bodyLoadingImg = (ImageView) rootView.findViewById(R.id.body_loading_img);
			bodyLoadingImg.setBackgroundResource(R.anim.body_loading);
			loadingAnimation = (AnimationDrawable) bodyLoadingImg.getBackground();
			bodyLoadingImg.post(new StartLoadingAnimTask(this));
			loadingContainer = (FrameLayout) rootView.findViewById(R.id.body_loading);
			mainContent = (FrameLayout) rootView.findViewById(R.id.main_content);
			tagList = (XListView) rootView.findViewById(R.id.listview_tag);
			tagList.showHeader();
			tagList.setLoadEnabled(true);
			tagList.setRefreshListener(new TagListRefreshListener(this));
			handler = new TagListHandler(this);
			// The handler is created on the UI thread, so its message cannot be handled before
			// this method returns and the adapter below is set.
			loadPage(1, handler, 1);
			tagAdapter = new TagListAdapter(context, tags);
			tagList.setAdapter(tagAdapter);
			tagList.setOnItemClickListener(new TagItemClickListener(this));
		}
		return rootView;
	}

	final void loadPage(int page,Handler handler,int arg) {
		new TagLoadThread(this, page, arg, handler).start();
	}

}
