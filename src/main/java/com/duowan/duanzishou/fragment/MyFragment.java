/*
 * User-center screen that switches between a login panel and a logged-in panel showing article,
 * comment and favorite counts. Login state is read from appContext when the view is built and
 * checked again on each resume. showLoggedIn starts a favorite sync and a stats fetch, and their
 * results return through FavoriteSyncHandler and UserInfoHandler. Those helper classes read this
 * fragment's package-private fields directly.
 */
package com.duowan.duanzishou.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.db.DuanziDao;
import com.duowan.duanzishou.db.DuanziDbHelper;
import com.duowan.duanzishou.model.User;
import com.duowan.duanzishou.model2.CommentAddStatus;
import com.duowan.duanzishou.model2.FavoriteStatus;
import com.duowan.duanzishou.model2.PublishStatus;
import com.duowan.duanzishou.model2.Status;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.duanzishou.widget.Header;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import de.greenrobot.event.EventBus;

public class MyFragment extends BaseFragment {
	private LinearLayout noLoginLayout;
	private ScrollView userInfoLayout;
	private TextView usernameView;
	private RelativeLayout articleWrapper, commentWrapper, accountWrapper;
	private View favWrapper;
	private UMSocialService socialService;
	private TextView qqLoginView, tcwbLoginView, sinaLoginView;

	/**
	 * Id of the displayed user, or 0 when logged out. It is always set together with loggedIn.
	 */
	int userId;
	boolean loggedIn;
	private boolean headerBackSet;

	ProgressDialog progressDialog;
	ImageView avatarView;
	private Header header;
	private View rootView;
	ShareManager loginHelper;
	Handler userInfoHandler;
	TextView myArticleNum, myCommentNum;
	private TextView favNum;
	User userStats;

	View.OnClickListener qqLoginListener = new QqLoginClickListener(this);
	View.OnClickListener tcwbLoginListener = new TencentLoginClickListener(this);
	View.OnClickListener sinaLoginListener = new SinaLoginClickListener(this);

	/**
	 * Only valid after onCreateView, because header is null until the view is inflated.
	 */
	public final void setHeaderBack() {
		headerBackSet = true;
		header.setLeftIcon(R.drawable.header_back);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.logEvent(context, "duowandzs_mycenter");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The tabs are shown on every call, including when the cached view is reused.
		if (context instanceof MainActivity) {
			((MainActivity) context).showTabs();
		}
		// The inflated view is kept across view recreation. It is detached from its old parent
		// before being returned, because a view can have only one parent.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			return rootView;
		}
		rootView = inflater.inflate(R.layout.my, container, false);
		header = (Header) rootView.findViewById(R.id.header);
		header.setHeader(getString(R.string.login), 0, R.drawable.settings);

		favWrapper = (RelativeLayout) rootView.findViewById(R.id.fav_wrapper);
		articleWrapper = (RelativeLayout) rootView
				.findViewById(R.id.article_wrapper);
		commentWrapper = (RelativeLayout) rootView
				.findViewById(R.id.comment_wrapper);
		accountWrapper = (RelativeLayout) rootView
				.findViewById(R.id.account_wrapper);

		myArticleNum = (TextView) rootView.findViewById(R.id.myarticle_num);
		myCommentNum = (TextView) rootView.findViewById(R.id.mycomment_num);
		favNum = (TextView) rootView.findViewById(R.id.fav_num);

		noLoginLayout = (LinearLayout) rootView.findViewById(R.id.user_nologin);
		userInfoLayout = (ScrollView) rootView.findViewById(R.id.user_info);

		qqLoginView = (TextView) rootView.findViewById(R.id.login_qq);
		tcwbLoginView = (TextView) rootView.findViewById(R.id.login_tcwb);
		sinaLoginView = (TextView) rootView.findViewById(R.id.login_sinawb);
		avatarView = (ImageView) rootView.findViewById(R.id.ucenter_avatar);
		usernameView = (TextView) rootView.findViewById(R.id.ucenter_username);

		favWrapper.setOnClickListener(new FavoriteClickListener(this));
		articleWrapper.setOnClickListener(new ArticleListClickListener(this));
		commentWrapper.setOnClickListener(new CommentListClickListener(this));
		accountWrapper.setOnClickListener(new AccountClickListener(this));

		// This one dialog is shared with ShareManager and with LoginListener, which sets its
		// message text.
		progressDialog = new ProgressDialog(context);
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login",
				RequestType.SOCIAL);
		loginHelper = new ShareManager(context, socialService, null,
				progressDialog);
		loginHelper.setCallback(new LoginListener(this));
		qqLoginView.setOnClickListener(qqLoginListener);
		tcwbLoginView.setOnClickListener(tcwbLoginListener);
		sinaLoginView.setOnClickListener(sinaLoginListener);

		// The stored user is loaded before the login check. The branch then sets userId and
		// loggedIn as a pair: 0 and false for a guest.
		appContext.loadUser();
		if (appContext.isLoggedIn()) {
			loggedIn = true;
			userId = appContext.getUserId();
			showLoggedIn();
		} else {
			userId = 0;
			loggedIn = false;
			showLoggedOut();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A logged-in state with an appContext id of 0 means a logout happened elsewhere. A
		// positive id while logged out, or a different id, means a login or account switch, and
		// showLoggedIn reloads everything for it.
		if (loggedIn && appContext.getUserId() == 0) {// logged out
			userId = 0;
			loggedIn = false;
			showLoggedOut();
		} else if ((!loggedIn && appContext.getUserId() > 0)
				|| (loggedIn && userId != appContext.getUserId())) {// logged in
			userId = appContext.getUserId();
			loggedIn = true;
			showLoggedIn();
		}
		// The isRegistered check covers the first resume, when onPause has not registered yet.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Registration starts on pause, so Status events posted while this fragment is not resumed
		// still adjust its counts.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also unregisters here in case destruction follows a pause with no resume.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Counts are adjusted in place instead of refetched. FavoriteStatus recounts favorites from the
	 * database, CommentAddStatus adds one comment and PublishStatus adds one article. The counter text
	 * must be a plain integer because it is parsed and incremented, e.g. "4" becomes "5".
	 */
	public void onEvent(Status status) {
		if (status instanceof FavoriteStatus) {
			updateFavCount();
		} else if (status instanceof CommentAddStatus) {
			myCommentNum
					.setText(String.valueOf(Integer.parseInt(myCommentNum
							.getText().toString()) + 1));

		} else if (status instanceof PublishStatus) {
			myArticleNum
					.setText(String.valueOf(Integer.parseInt(myArticleNum
							.getText().toString()) + 1));

		}
	}

	/**
	 * Counts only rows with status 1 for the current user. A userId of 0 skips the query and shows
	 * 0.
	 */
	public final void updateFavCount() {
		int num = 0;
		DuanziDao dao = DuanziDao.getInstance();
		if (userId != 0) {
			Cursor cursor = DuanziDbHelper
					.getDatabase()
					.rawQuery(
							"SELECT count(*) FROM favorite WHERE uid=" + userId
									+ " AND status=1", null);
			// count(*) always returns one row, so moveToFirst needs no check.
			cursor.moveToFirst();
			num = cursor.getInt(0);
			cursor.close();
		}
		favNum.setText(String.valueOf(num));
	}

	private void showLoggedOut() {
		noLoginLayout.setVisibility(View.VISIBLE);
		userInfoLayout.setVisibility(View.GONE);
		header.updateTitle(context.getResources().getString(R.string.login));
	}

	/**
	 * Called from onCreateView, onResume and LoginListener, so userId must already be set. Each
	 * call starts a new favorite sync and stats fetch.
	 */
	final void showLoggedIn() {
		noLoginLayout.setVisibility(View.GONE);
		userInfoLayout.setVisibility(View.VISIBLE);
		header.updateTitle(context.getResources().getString(R.string.main_my));
		// Name and avatar are applied only when non-blank, so a blank value leaves the previous
		// text or image in place.
		if (!DateTextUtils.isBlank(appContext.getUserName())) {
			usernameView.setText(appContext.getUserName());
		}
		if (!DateTextUtils.isBlank(appContext.getUserAvatar())) {
			ImageLoader.getInstance().loadImage(appContext.getUserAvatar(),
					new RoundAvatarListener(this));
		}
		FavoriteSyncHandler favoriteSyncHandler = new FavoriteSyncHandler(this);
		new IdListLoadThread(this, favoriteSyncHandler).start();
		// Assigned before UserInfoThread starts, because that thread sends its reply through this
		// field.
		userInfoHandler = new UserInfoHandler(this);
		new UserInfoThread(this).start();
	}
}
