/*
 * Detail screen for one duanzi: the item itself is the header of an XListView whose rows are its
 * comments, with a comment editor pinned to the bottom of the window. onCreate reads the launch
 * extras, takes the item from the local cache through AppContext.getLocalArticle and binds it,
 * then loads page 1 of comments through a CommentTask. When opened from a list, the wrapper view
 * is animated from the tapped item's position and height to full screen, and close runs that
 * animation in reverse before finishing; other launches show the editor at once. EventBus is
 * registered in onResume and unregistered in onDestroy, and onEvent applies vote and comment-like
 * changes only while the screen is paused.
 */
package com.duowan.duanzishou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.adapter.CommentAdapter;
import com.duowan.duanzishou.api.CommentTask;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.Comment;
import com.duowan.duanzishou.model2.CommentAddStatus;
import com.duowan.duanzishou.model2.CommentZanStatus;
import com.duowan.duanzishou.model2.DownloadEvent;
import com.duowan.duanzishou.model2.Status;
import com.duowan.duanzishou.model2.VoteStatus;
import com.duowan.duanzishou.widget.DuanziItemLayout;
import com.duowan.duanzishou.widget.XListView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DuanziDetail extends BaseActivity implements XListView.LoadListener, XListView.RefreshListener
{

	int duanziId;

    /**
     * 1 by default; 2 when launched from a push through launchWithSource, which changes what back
     * does.
     */
    private int sourceType;

	private int listType;

	private boolean isFromOffline;

	private boolean showUser;

	/**
	 * Copied from the cached article in onCreate, only when that article and its content are
	 * present.
	 */
	int upCount;

	int downCount;

	int replyCount;

	private DuanziItemLayout itemLayout;

	/**
	 * True between onResume and onPause; onEvent ignores every status while it is set.
	 */
	private boolean resumed;

	/**
	 * The first resume comes straight after onCreate, where bindDuanzi already synced the user
	 * when the item was cached, so only later resumes sync again.
	 */
	private boolean firstResume = true;

	Article duanzi;

	XListView commentListView;

	CommentAdapter commentAdapter;

	/**
	 * Reset to 1 by reloadComments and sent with each comment request.
	 */
	int page = 1;

	List<Comment> comments = new ArrayList<Comment>();

	/**
	 * Cleared by reloadComments and set through markEndReached.
	 */
	boolean endReached = false;

	public ProgressDialog progressDialog;
	
	EditText postEditText;
	
	InputMethodManager inputMethodManager;
	
	TextView submitButton;
	
	private View closeButton;
	
	private boolean showSoftInput;
	
	boolean startWithAnim;
	/**
	 * Height and screen Y of the tapped list item, used as the start of the open animation and the
	 * end of the close animation; both are 0 when not passed.
	 */
	private int itemViewHeight;
	private int offsetY;
	private boolean pendingInit = true;
	
	LinearLayout editLayout;
	
	ViewGroup wrapper;

	static void markEndReached(DuanziDetail detail)
	{
		detail.endReached = true;
	}

	public static void launch(Context context, int did)
	{
		launchWithSource(context, did, 1);
	}

	public static void launchWithSource(Context context, int did, int sourceType)
	{
		Intent intent = new Intent(context, DuanziDetail.class);
		intent.putExtra("did", did);
		intent.putExtra("sourceType", sourceType);
		context.startActivity(intent);
	}

	public static void launchFromList(Context context, int did, int listType, int itemViewHeight, int offsetY)
	{
		launchFromListAnimated(context, did, listType, itemViewHeight, offsetY, false);
	}

	
	/**
	 * The context must be an Activity because of the cast below; the result comes back with
	 * request code 200.
	 */
	public static void launchFromListAnimated(Context context, int did, int listType, int itemViewHeight, int offsetY, boolean showSoftInput)
	{
		Intent intent = new Intent(context, DuanziDetail.class);
		intent.putExtra("did", did);
		intent.putExtra("listType", listType);
		// List type 7 is the offline list, whose items show the package's own pictures.
		intent.putExtra("isFromOffline", listType == 7);
		intent.putExtra("itemViewHeight", itemViewHeight);
		intent.putExtra("offsetY", offsetY);
		intent.putExtra("showSoftInput", showSoftInput);
		intent.putExtra("intentStartWithAnim", true);
		((Activity) context).startActivityForResult(intent, 200);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.duanzi_detail);

		wrapper = (ViewGroup) findViewById(R.id.wrapper);
		
		// Records the time the detail screen opened in a static field of AppContext.
		AppContext.detailOpenTime = System.currentTimeMillis();

		Intent intent = getIntent();
		this.duanziId = intent.getIntExtra("did", 0);
		this.sourceType = intent.getIntExtra("sourceType", 1);
		// Defaults to 1 when the caller did not pass a list type; launchWithSource never does.
		this.listType = intent.getIntExtra("listType", 1);
		this.isFromOffline = intent.getBooleanExtra("isFromOffline", false);
		this.showUser = intent.getBooleanExtra("showUser", false);
		this.startWithAnim = intent.getBooleanExtra("intentStartWithAnim", false);
		this.itemViewHeight = intent.getIntExtra("itemViewHeight", 0);
		this.offsetY = intent.getIntExtra("offsetY", 0);
		this.showSoftInput = intent.getBooleanExtra("showSoftInput", false);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Inflated here but not attached to any parent until showEditor adds it to the window
		// content.
		editLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.edittext, null);
		postEditText = (EditText) editLayout.findViewById(R.id.post_et);
		submitButton = (TextView) editLayout.findViewById(R.id.post_submit);
		
		progressDialog = new ProgressDialog(this);
		closeButton = findViewById(R.id.close);
        commentListView = (XListView) this.findViewById(R.id.comment_listview);
        commentListView.resetLoading();
        commentListView.showHeader();
		commentListView.setRefreshListener(this);
		commentListView.setLoadListener(this);
		
		itemLayout = new DuanziItemLayout(DuanziDetail.this.context);
		// The item header is added here, before bindDuanzi sets the adapter.
		commentListView.addHeaderView(itemLayout);
		
		
		postEditText.addTextChangedListener(new CommentTextWatcher(this));
		submitButton.setOnClickListener(new CommentSubmitClickListener(this));
		closeButton.setOnClickListener(new DetailCloseClickListener(this));
		
		if (startWithAnim)
		{
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	        int height = wm.getDefaultDisplay().getHeight();

			// Expand from the tapped list item to full screen
			ObjectAnimator animY = ObjectAnimator.ofFloat(wrapper, "translationY", new float[]{offsetY - this.getStatusBarHeight(), 0.0F});
			ViewWrapper viewWrapper = new ViewWrapper(wrapper);
			ObjectAnimator animHeight = ObjectAnimator.ofInt(viewWrapper, "height", new int[]{itemViewHeight, height - this.getStatusBarHeight()});
			AnimatorSet bouncer = new AnimatorSet();
			bouncer.playTogether(animY, animHeight);
			// Both animations run together over 200 ms; OpenAnimationListener is attached before
			// the start.
			bouncer.setDuration(200L);
			bouncer.addListener(new OpenAnimationListener(this));
			bouncer.start();
			
		}else{
			showEditor();
		}
		
		// If the item is not in the cache or has no content, nothing is bound and commentAdapter
		// stays null, but comments are still requested below.
		duanzi = AppContext.getLocalArticle(duanziId, isFromOffline);
		if (duanzi != null && duanzi.getContent() != null)
		{
			downCount = duanzi.getCaiCount();
			upCount = duanzi.getDingCount();
			replyCount = duanzi.getCommentCount();
			bindDuanzi();

			duanzi.getCommentCount();
		}

		this.reloadComments();
	}
	
	/**
	 * Must run only once per activity: it adds editLayout to the content frame, and a view that
	 * already has a parent cannot be added again.
	 */
	final void showEditor()
	{
		FrameLayout layout = (FrameLayout) ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
		);
		params.gravity = Gravity.BOTTOM;
		// The explicit height from the dimen resource overrides the WRAP_CONTENT given to the
		// constructor.
		params.height = this.getResources().getDimensionPixelSize(R.dimen.edittext_height);

		layout.addView(editLayout, params);
		
		if (this.showSoftInput)
		{
			postEditText.requestFocus();
			// The keyboard is shown through ShowInputRunnable after 300 ms rather than at once.
			new Handler().postDelayed(new ShowInputRunnable(this), 300);
		}else{
			postEditText.clearFocus();
			this.getWindow().setSoftInputMode(
	                  WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		
	}
	
	// Reads the status bar height from the internal dimen resources
	private int getStatusBarHeight()
	{
		// Stays 0 if the reflective lookup fails for any reason, so animations then start at
		// offsetY without adjusting for the status bar.
		int statusBarHeight = 0; 
		try { 
			final Class<?> clazz = Class.forName("com.android.internal.R$dimen"); 
			final Object object = clazz.newInstance(); 
			final String heightStr = clazz.getField("status_bar_height").get(object).toString(); 
			final int height = Integer.parseInt(heightStr); 
			statusBarHeight = getResources().getDimensionPixelSize(height); 
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		return statusBarHeight;
	}

	final void bindDuanzi()
	{
		 // Sort 1, 2 and 3 each log their own view event; any other sort logs nothing but is still
		 // bound.
		 if (duanzi.getSort() == 1)
		 {
			 AppContext.logEvent(context, "duowandzs_detailview");
		 }else if (duanzi.getSort() == 2){
			 AppContext.logEvent(context, "duowandzs_pic_detailview");
		 }else if (duanzi.getSort() == 3){
			 AppContext.logEvent(context, "duowandzs_gif_detailview");
		 }
		 
        itemLayout.bindData(duanzi, this.listType);
        itemLayout.updateView();
		// The adapter shares the comments list by reference, so changes made to that list show
		// after notifyDataSetChanged.
		commentAdapter = new CommentAdapter(this, comments,duanzi.getSort());
		commentListView.setAdapter(commentAdapter);
		
		itemLayout.findViewById(R.id.duanzi_item_comment_layout).setOnClickListener(
				new ToggleInputClickListener(this));

		this.syncUser();
	}

	private void syncUser()
	{
		if (appContext.isLoggedIn())
		{
			appContext.loadUser();
		}
	}

	/**
	 * Runs on the main thread for each DownloadEvent posted while this activity is registered,
	 * reloading the user when logged in.
	 */
	public void onEventMainThread(DownloadEvent event)
	{

		if (appContext.isLoggedIn())
		{
			appContext.loadUser();
		}
	}

	@Override
	public final void onRefresh()
	{
		this.reloadComments();
	}
	
	/**
	 * Starts over from page 1 and re-enables load-more; this is both the initial load and the
	 * pull-to-refresh action.
	 */
	public final void reloadComments()
	{
		this.page = 1;
		this.endReached = false;
		this.commentListView.setLoadEnabled(true);
		this.commentListView.clearAtBottom();
		this.loadComments(2, 1);
	}

	@Override
	public final void onLoadMore()
	{
		// Uses the current page value and a different sort and load mode from reloadComments;
		// CommentLoadCallback receives the load mode.
		this.loadComments(1, 2);
	}

	private void loadComments(int sort, int loadmode)
	{
		CommentTask commentTask = new CommentTask(this);
		commentTask.setListener(new CommentLoadCallback(this, loadmode));
		// All request arguments are passed as strings: the action name, the duanzi id, the page
		// and the sort.
		commentTask.execute("query_duanzi_comment", this.duanziId + "", this.page + "", sort + "");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.resumed = true;
		
		// Paired with unregister in onDestroy. The isRegistered check keeps repeated resumes from
		// registering again.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}

		if (!firstResume)
		{
			this.syncUser();
		}

		firstResume = false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		this.resumed = false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}

	// Only handled while the activity is in the background
	public void onEvent(Status status)
	{
		if (this.resumed)
		{
			return;
		}
		if (status instanceof VoteStatus)
		{
			// Only a count change for this duanzi refreshes it, once the duanzi is bound; an item not
			// yet cached or loaded has no adapter.
			int articleId = ((VoteStatus) status).getArticleId();
			// A non-null adapter means bindDuanzi has run, which also guarantees duanzi is not
			// null before its id is read.
			if (this.commentAdapter != null && this.duanzi.getArticleId() == articleId)
			{
				AppContext.fillStats(duanzi);
				commentAdapter.notifyDataSetChanged();
			}

		} else if (status instanceof CommentAddStatus)
		{

		} else if (status instanceof CommentZanStatus)
		{
			// Adds one like to the first comment whose id matches and refreshes the list; if no
			// loaded comment matches, nothing changes.
			int articleId = ((CommentZanStatus) status).getArticleId();
			int commentId = ((CommentZanStatus) status).getCommentId();
			if (articleId == duanziId)
			{
				int size = comments.size();
				for (int i = 0; i < size; i++)
				{
					Comment comment = comments.get(i);
					if (comment.getCommentId() == commentId)
					{
						comment.markViewed();
						comment.setDingCount(comment.getDingCount() + 1);
						commentAdapter.notifyDataSetChanged();
						return;
					}
				}

			}
		}
	}

	/**
	 * A screen opened with the list animation shrinks back to the item first; any other launch
	 * hides the editor and finishes at once.
	 */
	static void close(DuanziDetail detail)
	{
		if (detail.startWithAnim)
		{
			detail.hideWithAnimation();
		} else
		{
			detail.editLayout.setVisibility(View.GONE);
			((Activity) detail.context).finish();
		}
	}
	
	final void hideWithAnimation()
	{
		this.commentListView.smoothScrollToPosition(0);
		
		// The reverse of the open animation: from the current wrapper height down to
		// itemViewHeight and back to the item's offset, over 200 ms.
		ObjectAnimator animY = ObjectAnimator.ofFloat(wrapper, "translationY", new float[]{0.0F, offsetY - this.getStatusBarHeight()});
		// Only the translation animator carries ResultFinishListener.
		animY.addListener(new ResultFinishListener(this));
		ViewWrapper viewWrapper = new ViewWrapper(wrapper);
		ObjectAnimator animHeight = ObjectAnimator.ofInt(viewWrapper, "height", new int[]{wrapper.getHeight(), itemViewHeight});
		AnimatorSet bouncer = new AnimatorSet();
		bouncer.playTogether(animY, animHeight);
		bouncer.setDuration(200L);
		bouncer.start();
	}
	
    // Target object for the animated "height" property
    public final class ViewWrapper {
        private View wrappedView;

        public ViewWrapper(View target) {
            wrappedView = target;
        }

        /**
         * Called by the "height" ObjectAnimator on each frame; changing the layout params alone
         * would not resize the view, so a layout pass is requested each time.
         */
        public void setHeight(int height) {
            wrappedView.getLayoutParams().height = height;
            wrappedView.requestLayout();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // A push launch has no list behind it, so back opens the main screen and finishes instead
        // of running the close animation.
        if (this.sourceType == 2)
        {
            editLayout.setVisibility(View.GONE);
            UiHelper.openMain(context);
            ((Activity)context).finish();
        }else{
        	close(this);
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Uses the "com.umeng.share" descriptor, unlike AccountManage, which uses the login one.
		UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        
	}
}
