/*
 * Shows the user's three social-account bindings (QZone, Tencent Weibo, Sina Weibo) with a logout
 * button, and lets each be unbound. onCreate wires the rows to click listeners and builds a Umeng
 * social service under the "com.umeng.login" descriptor, wrapped in a ShareManager whose OAuth
 * callback reports back to this activity. onResume calls refreshBindState, which reads each
 * authorization from the ShareManager into the three bound flags and relabels bound rows. The
 * platform codes 1 = Sina, 2 = Tencent, 3 = QZone are shared by deleteOauth and unbind, so a
 * caller must pass the same code to both.
 */
package com.duowan.duanzishou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.widget.Header;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class AccountManage extends BaseActivity
{

	private Header header;
	TextView qqLoginText;
	TextView tencentLoginText;
	TextView sinaLoginText;
	private TextView logoutButton;
	ProgressDialog progressDialog;
	UMSocialService socialService;
	ShareManager oauthHelper;
	/**
	 * Set only by refreshBindState and cleared by the static clear helpers; they start false until
	 * the first resume reads the real state.
	 */
	boolean qqBound = false;
	boolean sinaBound = false;
	boolean tencentBound = false;
	View.OnClickListener qqLoginListener = new AccountBindListener(this);
	View.OnClickListener tencentLoginListener = new AccountManageTencentBindListener(this);
	View.OnClickListener sinaLoginListener = new AccountManageWeiboBindListener(this);
	View.OnClickListener logoutListener = new AccountManageLogoutListener(this);

	/**
	 * Static helpers like this one let code outside the class reset a single flag without
	 * rereading every authorization through refreshBindState.
	 */
	static void clearQqBound(AccountManage manage)
	{
		manage.qqBound = false;
	}

	static void clearSinaBound(AccountManage manage)
	{
		manage.sinaBound = false;
	}

	static void clearTencentBound(AccountManage manage)
	{
		manage.tencentBound = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_manage);
		header = (Header) findViewById(R.id.header);
		header.setTitle(getString(R.string.account_manage));

		qqLoginText = (TextView) findViewById(R.id.ucenter_login_qq);
		tencentLoginText = (TextView) findViewById(R.id.ucenter_login_tcwb);
		sinaLoginText = (TextView) findViewById(R.id.ucenter_login_sinawb);
		logoutButton = (TextView) findViewById(R.id.logout_btn);

		// One dialog serves both the OAuth flow in ShareManager and the unbind progress shown by
		// unbind.
		progressDialog = new ProgressDialog(this.context);
		
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
        oauthHelper = new ShareManager(this.context, socialService, null, progressDialog);
		oauthHelper.setCallback(new AccountManageOauthListener(this));
		
		setupListener();
	}

	private void setupListener()
	{
		qqLoginText.setOnClickListener(qqLoginListener);
		tencentLoginText.setOnClickListener(tencentLoginListener);
		sinaLoginText.setOnClickListener(sinaLoginListener);
		logoutButton.setOnClickListener(logoutListener);
	}

	/**
	 * Runs on every resume, so a binding made in another screen or an SSO round trip is shown on
	 * return. A row whose platform is not bound keeps its current text; this method only switches
	 * rows to the unbind label, never back.
	 */
	final void refreshBindState()
	{
		qqBound = oauthHelper.isQZoneAuthorized();
		sinaBound = oauthHelper.isSinaAuthorized();
		tencentBound = oauthHelper.isTencentAuthorized();
		
		if (sinaBound)
		{
			sinaLoginText.setText(getResources().getString(R.string.account_del_bind));
		}
		if (tencentBound)
		{
			tencentLoginText.setText(getResources().getString(R.string.account_del_bind));
		}
		if (qqBound)
		{
			qqLoginText.setText(getResources().getString(R.string.account_del_bind));
		}
	}

	// platform: 1 = Sina Weibo, 2 = Tencent Weibo, 3 = QZone
	static void deleteOauth(AccountManage manage, Context context, int platform)
	{
		// Any code other than 1, 2 or 3 falls through to default and removes nothing, and no
		// listener is created.
		switch (platform)
		{
		case 1:
			manage.socialService.deleteOauth(context, SHARE_MEDIA.SINA, new SinaUnbindListener(manage, context));
			break;
		case 2:
			manage.socialService.deleteOauth(context, SHARE_MEDIA.TENCENT, new TencentUnbindListener(manage, context));
			break;
		case 3:
			manage.socialService.deleteOauth(context, SHARE_MEDIA.QZONE, new QzoneUnbindListener(manage, context));
			break;
		default:
			break;
		}
	}

	/**
	 * The switch only picks the analytics event; for an unknown platform code nothing is logged,
	 * but the dialog is still shown and the UnbindThread still starts with that code.
	 */
	static void unbind(AccountManage manage, int platform)
	{
		switch (platform)
		{
		case 1:
			AppContext.logEvent(manage.context, "duowandzs_unbind_sina");
			break;
		case 2:
			AppContext.logEvent(manage.context, "duowandzs_unbind_tencentweibo");
			break;
		case 3:
			AppContext.logEvent(manage.context, "duowandzs_unbind_qqzone");
			break;
		default:
			break;
		}
		manage.progressDialog.setMessage(manage.context.getResources().getString(R.string.do_oauth_del_bind));
		UiHelper.showDialogSafely(manage.progressDialog, manage.context);
		UnbindResultHandler handler = new UnbindResultHandler(manage, platform);
		new UnbindThread(manage, platform, handler).start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refreshBindState();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Looked up by the same "com.umeng.login" descriptor used in onCreate; an SSO login
		// returns here, and only a request code that maps to a registered SSO handler is passed
		// on.
		UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
}
