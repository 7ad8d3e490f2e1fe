/*
 * Shows the comments one user has posted, in an XListView. onCreate resolves the user id, with uid
 * 0 falling back to the current user, and titles the header. It defers a runnable on the loading
 * image and starts loading page 1 through loadComments, which runs a UserCommentLoadThread with
 * the UserCommentHandler. The adapter is bound to commentList. The static helpers showNoData and
 * onLoadFailed update the screen for an empty result or a failed load, and the progress dialog is
 * dismissed on resume and destroy.
 */
package com.duowan.duanzishou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.CommentListAdapter;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.UserComment;
import com.duowan.duanzishou.widget.Header;
import com.duowan.duanzishou.widget.XListView;
import com.duowan.duanzishou.widget.XListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class UserCommentListActivity extends BaseActivity {
	public ProgressDialog progressDialog;
	List<UserComment> commentList = new ArrayList<UserComment>();
	CommentListAdapter adapter;
	XListView listView;
	/** 加载圈 */
	FrameLayout loadingLayout;
	View noDataView;
	private Header header;
	/** 加载动画 */
	AnimationDrawable loadingAnimation;

	int page;
	Handler handler;
	int userId;
	private int listType = 149;

	public static void start(Context context, int uid) {
		Intent intent = new Intent(context, UserCommentListActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_comment_list);
		Intent intent = getIntent();
		userId = intent.getIntExtra("uid", 0);
		if (userId == 0) {
			userId = appContext.getUserId();
		}
		header = (Header) findViewById(R.id.header);
		// Compared after the fallback, so uid 0 and the user's own id both get my_comments.
		int titleResId = userId == appContext.getUserId() ? R.string.my_comments : R.string.user_comments;
		header.setTitle(context.getResources().getString(titleResId));
		ImageView loadingImg = (ImageView) findViewById(R.id.body_loading_img);
		loadingImg.setBackgroundResource(R.anim.body_loading);
		// The cast relies on R.anim.body_loading being an animation-list drawable.
		loadingAnimation = (AnimationDrawable) loadingImg.getBackground();
		// Posted rather than run now, so the runnable executes only after the view is attached to
		// a window.
		loadingImg.post(new UserCommentRefreshRunnable(this));
		progressDialog = new ProgressDialog(this);
		loadingLayout = (FrameLayout) findViewById(R.id.body_loading);

		listView = (XListView) findViewById(R.id.listview_duanzi);
		listView.showHeader();
		listView.resetLoading();
		listView.setRefreshListener(new UserCommentRefreshListener(this));
		// The handler must exist before loadComments, because it is passed to the load thread.
		handler = new UserCommentHandler(this);
		// 加载内容
		loadComments(1, handler, 1);
		// commentList is created when the field is initialized, so the adapter receives that same
		// list instance.
		adapter = new CommentListAdapter(this, commentList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserCommentItemClickListener(this));
	}

	/**
	 * Each call starts a new thread; page, action and handler are passed on unchanged.
	 */
	final void loadComments(int page, Handler handler, int action) {
		new UserCommentLoadThread(this, page, action, handler).start();
	}

	/** 没有评论时隐藏列表并显示空数据提示 */
	static void showNoData(UserCommentListActivity activity) {
		activity.listView.setVisibility(View.GONE);
		// A ViewStub can be inflated only once, so later calls reuse the inflated view and just
		// make it visible again.
		if (activity.noDataView == null) {
			activity.noDataView = ((ViewStub) activity.findViewById(R.id.no_data_viewstub)).inflate();
		} else {
			activity.noDataView.setVisibility(View.VISIBLE);
		}
		((TextView) activity.findViewById(R.id.no_data_text)).setText("暂未发表评论");
	}

	static void onLoadFailed(UserCommentListActivity activity, int error) {
		// Error code 3 switches the footer to the tap-to-load-more state; any other code shows the
		// generic network error instead.
		if (error == 3) {
			activity.listView.setFooterState(XListViewFooter.STATE_CLICK_MORE);
		} else {
			UiHelper.showNetworkError(activity.context);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a dialog that may still be open when the screen comes back to the front.
		UiHelper.dismissDialogSafely(progressDialog, context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiHelper.dismissDialogSafely(progressDialog, context);
	}
}
