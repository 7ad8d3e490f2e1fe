/*
 * Standalone host for the MyFragment declared in its layout; the fragment's header is switched to
 * back mode after inflation. It opens either normally or through startForLogin, which sets the
 * loginBack extra and starts it for a result with request code 99. getLoginBack exposes that flag.
 * onActivityResult forwards results to the login social controller's SSO handler.
 */
package com.duowan.duanzishou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.fragment.MyFragment;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 我的页面
 * 
 */
public class MyActivity extends BaseActivity {

	/**
	 * 是否为登录后返回
	 */
	private boolean loginBack;

	public static void start(Context context) {
		Intent intent = new Intent(context, MyActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 以登录后返回的方式打开, 结果返回给调用方
	 */
	public static void startForLogin(Context context) {
		Intent intent = new Intent(context, MyActivity.class);
		intent.putExtra("loginBack", true);
		((Activity) context).startActivityForResult(intent, 99);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_layout);
		// 登录后返回
		Intent intent = getIntent();
		loginBack = intent.getBooleanExtra("loginBack", false);

		// The fragment comes from the inflated layout by id, so this lookup must follow
		// setContentView.
		MyFragment myFragment = (MyFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		myFragment.setHeaderBack();
	}

	public final boolean getLoginBack() {
		return loginBack;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
