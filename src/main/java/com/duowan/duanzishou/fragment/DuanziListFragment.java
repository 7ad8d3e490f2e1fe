/*
 * Shows a pull-to-refresh, load-more list of articles for one list type. onCreateView builds the
 * view tree once and starts a LoadDuanziThread for page 1, and that thread reports its result to
 * the handler. The listener and task classes in this package read and write this fragment's
 * package-private fields (type, page, handler, lastTouchY, listView, context). Load modes are 1
 * for the first load, 2 for a pull refresh and 3 for load-more. The fragment stays on EventBus
 * from its first resume until destroy, and it restarts pending downloads on later resumes, on
 * scroll idle and on download events.
 */
package com.duowan.duanzishou.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.DuanziListAdapter;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.ArticleList;
import com.duowan.duanzishou.model2.CodeStatus;
import com.duowan.duanzishou.model2.CountChangeStatus;
import com.duowan.duanzishou.model2.DownloadEvent;
import com.duowan.duanzishou.model2.Status;
import com.duowan.duanzishou.model2.VoteStatus;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.widget.XListView;
import com.duowan.duanzishou.widget.XListViewFooter;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@SuppressLint("ValidFragment")
public class DuanziListFragment extends BaseFragment {
	/**
	 * Kept across view recreation so a new onCreateView returns the same tree and loaded data
	 * instead of inflating again.
	 */
	private View rootView;
	XListView listView;
	DuanziListAdapter adapter;
	List<Article> duanziList = new ArrayList<Article>();
	List<Integer> articleIds = new ArrayList<Integer>();
	/**
	 * Read by ListRefreshListener to compute the next page to request on load-more.
	 */
	int page;
	Handler handler;
	View loadingContainer;
	AnimationDrawable loadingAnimation;
	/**
	 * Passed to every load, to the adapter and to the detail screen; it stays 0 when the
	 * no-argument constructor is used.
	 */
	int type;
	/**
	 * LoadDuanziThread compares the current time with this value to decide whether to force a
	 * refresh.
	 */
	long lastRefreshTime = 0;
	public UMSocialService umShareService;
	public ProgressDialog progressDialog;
	/**
	 * Lets onResume skip pending downloads on the first resume and start them on every later one.
	 */
	private boolean firstResume = true;
	
	public DuanziListFragment() {
		super();
	}

	/**
	 * A fragment that the system recreates goes through the no-argument constructor, so this type
	 * value is not restored in that case.
	 */
	public DuanziListFragment(int type){
		super();
		this.type = type;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a repeat call the cached view is detached from its old parent first, because a view
		// can have only one parent.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.list_duanzi, container, false);
			loadingImage = (ImageView) rootView.findViewById(R.id.body_loading_img);
			loadingImage.setBackgroundResource(R.anim.body_loading);
			loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
			// The animation start is posted to the image's message queue rather than run at once,
			// so it happens after this method returns.
			loadingImage.post(new StartListAnimTask(this));
			umShareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
			progressDialog = new ProgressDialog(context);
			loadingContainer = rootView.findViewById(R.id.body_loading);
			listView = (XListView) rootView.findViewById(R.id.listview_duanzi);
			listView.showHeader();
			listView.setLoadEnabled(true);
			listView.setRefreshListener(new ListRefreshListener(this));
			listView.setOnTouchListener(new ListTouchListener(this));
			handler = new ListLoadHandler(this); 
			loadPage(1, handler, 1,type);
			adapter = new DuanziListAdapter(context, duanziList,type);
			// Runs before setAdapter, so an override sees the list before it has an adapter.
			onListReady(listView, loadingContainer, loadingAnimation);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(scrollListener);
			listView.setOnItemClickListener(new ListItemClickListener(this));
			
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Cleared in onPause, and onEvent only acts while this is false.
		visible = true;
		// The check is needed because onResume runs many times and EventBus rejects registering
		// the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		if(!firstResume)
			startPendingDownloads();
		firstResume = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		visible = false;
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Unregistering only here keeps events arriving while the fragment is paused, which is the
		// only time onEvent updates rows.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}
	
	private boolean visible;

	/**
	 * Finds the first article whose id matches the event, updates it for vote or count events, and
	 * redraws the list. Events that arrive while the fragment is visible, and events with no
	 * matching article, change nothing.
	 */
	public void onEvent(Status status) {
		if (!visible) {
			if (status instanceof VoteStatus) {
				int value = ((VoteStatus) status).getArticleId();
				for (int i = 0; i < duanziList.size(); i++) {
					if (duanziList.get(i).getArticleId() == value) {
						AppContext.fillCounts(duanziList.get(i));
						adapter.notifyDataSetChanged();
						return;
					}
				}
				return;
			}
			if (status instanceof CountChangeStatus) {
				int articleId = ((CountChangeStatus) status).getArticleId();
				for (int i = 0; i < duanziList.size(); i++) {
					if (duanziList.get(i).getArticleId() == articleId) {
						AppContext.fillStats(duanziList.get(i));
						adapter.notifyDataSetChanged();
						return;
					}
				}
				return;
			}
			if (status instanceof CodeStatus) {
				// For CodeStatus the article id comes from getValue, and only a redraw is done.
				int articleId = ((CodeStatus) status).getValue();
				for (int i = 0; i < duanziList.size(); i++) {
					if (duanziList.get(i).getArticleId() == articleId) {
						adapter.notifyDataSetChanged();
						return;
					}
				}
				return;
			}
		}
	}
	
    /**
     * Does nothing unless external storage is mounted, so downloads are never started without
     * storage.
     */
    public final void startPendingDownloads() {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        if(appContext.hasPendingDownloads())
        	appContext.startPendingDownloads();
    }
    
    /**
     * EventBus calls this on the main thread. Unlike startPendingDownloads it does not check the
     * storage state.
     */
    public void onEventMainThread(DownloadEvent dEvent) {
        if(appContext.hasPendingDownloads())
        	appContext.startPendingDownloads();
    }
    
    /**
     * Built as a field initializer, so it exists before onCreateView attaches it.
     */
    AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    
    /**
     * Shared with ListTouchListener; 0 means no touch position has been recorded.
     */
    float lastTouchY;
	private ImageView loadingImage;
	View noDataView;
    
    public void showNoData() {
    	listView.setVisibility(View.GONE);
        if(noDataView == null) {
        	// A ViewStub can be inflated only once, so the inflated view is cached and later calls
        	// just make it visible again.
        	noDataView = ((ViewStub)rootView.findViewById(R.id.no_data_viewstub)).inflate();
        } else
        	noDataView.setVisibility(View.VISIBLE);
        ((TextView)noDataView.findViewById(R.id.no_data_text)).setText("暂无数据");
    }
    
    /**
     * A load that brought no list: a failed load-more offers the footer's click-to-load again,
     * any other mode shows the network error.
     */
    static void showLoadError(DuanziListFragment fragment, int mode) {
        if (mode == 3) {
            fragment.listView.setFooterState(XListViewFooter.STATE_CLICK_MORE);
        } else {
            UiHelper.showNetworkError(fragment.context);
        }
    }

    /**
     * Each call starts a new thread, and the result comes back to the given handler as a Message
     * carrying arg as its arg1.
     */
    public void loadPage(int page, Handler handler, int arg,int type) {
		new LoadDuanziThread(this, type, page, arg, handler).start();
	}

	/**
	 * Does nothing here, and neither do onPageLoaded and onLoadFinished; subclasses may override
	 * them.
	 */
	public void onListReady(XListView listView, View loadingContainer,
			AnimationDrawable loadingAnimation) {
	}

	public void onPageLoaded(ArticleList articleList) {
	}

	public void onLoadFinished(int handleResult) {
	}
	
	public final BaseAdapter getAdapter() {
		return adapter;
	}
	
	public final XListView getListView() {
		return listView;
	}
}
