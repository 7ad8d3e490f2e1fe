/*
 * Profile screen for one user. It reads uid and an optional userName from the intent and links the
 * favorites, articles and comments rows to their click listeners. It then shows a progress dialog
 * and starts UserInfoLoadThread, with UserInfoLoadHandler already created. The user field and the
 * count views are left for that load path to fill.
 */
package com.duowan.duanzishou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.User;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.duanzishou.widget.Header;

public class UserInfo extends BaseActivity {

	Header header;
	TextView articleCountView, commentCountView, favCountView,userNameView;
	ImageView avatarView;
	ProgressDialog progressDialog;
	int userId;
	private View favWrapper;
	private RelativeLayout articleWrapper,commentWrapper;
	public static void start(Context context, int userId,String name) {
		Intent intent = new Intent(context, UserInfo.class);
		intent.putExtra("uid", userId);
		// A blank name is not put in the intent, so userName is null in onCreate and the header
		// and name label receive null.
		if (!DateTextUtils.isBlank(name)) {
			intent.putExtra("userName", name);
		}
		context.startActivity(intent);
	}
	
	User user;
	Handler handler;
	private String userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		Intent intent = getIntent();
		 // There is no fallback here: unlike the list screens, a missing uid stays 0.
		 userId = intent.getIntExtra("uid", 0);
		 userName = intent.getStringExtra("userName");
		initView();
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
		header.setTitle(userName);
		favWrapper = (RelativeLayout) findViewById(R.id.fav_wrapper);
		articleWrapper = (RelativeLayout) findViewById(R.id.article_wrapper);
		commentWrapper = (RelativeLayout) findViewById(R.id.comment_wrapper);
		articleCountView = (TextView) findViewById(R.id.myarticle_num);
		commentCountView = (TextView) findViewById(R.id.mycomment_num);
		favCountView = (TextView) findViewById(R.id.fav_num);
		avatarView = (ImageView) findViewById(R.id.ucenter_avatar);
		userNameView = (TextView) findViewById(R.id.ucenter_username);
		userNameView.setText(userName);
		favWrapper.setOnClickListener(new UserInfoFavoriteListener(this));
		articleWrapper.setOnClickListener(new UserInfoArticleListListener(this));
		commentWrapper.setOnClickListener(new UserInfoCommentListListener(this));
		progressDialog = new ProgressDialog(this);
		UiHelper.showDialogSafely(progressDialog, context);
		// Created before the thread starts, so the handler already exists when the thread begins.
		handler = new UserInfoLoadHandler(this);
		// The message is set after the first show call, and the second show call follows it.
		progressDialog.setMessage("正在读取中请稍候.....");
		UiHelper.showDialogSafely(progressDialog, context);
		new UserInfoLoadThread(this).start();
	}

}
