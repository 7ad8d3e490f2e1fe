/*
 * Comment screen for an Article that arrives in the launching intent, with three toggles for
 * sharing the comment to QQ Zone, Tencent Weibo and Sina Weibo. onCreate reads the article, builds
 * share content from it and wires the view listeners, giving each listener this activity. onResume
 * then sets each toggle: it checks one only when sharing is enabled, that platform is authorized
 * and its flag was saved as checked, and otherwise shows that platform's disabled background.
 * onActivityResult passes SSO results back to the Umeng social service so authorization can
 * finish.
 */
package com.duowan.duanzishou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.bean.ShareContent;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.model.Article;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 
 * @ClassName: CommentPub
 * @Description: 发表评论
 * 
 */
public class CommentPub extends BaseActivity {
	Context context;
	EditText commentEdit;
	ImageButton confirmButton;
	ToggleButton qzoneToggle;
	ToggleButton tencentToggle;
	ToggleButton sinaToggle;
	Article duanzi;
	ShareManager shareAuthHelper;
	/**
	 * One Umeng social service looked up under "com.umeng.share"; the same instance is given to
	 * ShareManager and used for the SSO lookup in onActivityResult.
	 */
	private UMSocialService socialService;
	ProgressDialog progressDialog;
	ShareContent shareContent;

	/** 分享平台标志位：1 qq空间，2 腾讯微博，4 新浪微博 */
	int qzoneFlag = 0x1;
	int tencentFlag = 0x2;
	int sinaFlag = 0x4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.onEvent(CommentPub.this, "CommentPub");
		setContentView(R.layout.comment);
		context = this;
		// Precondition: the launching intent carries a serializable Article under "duanzi";
		// without it duanzi is null and the next line throws.
		duanzi = (Article) getIntent().getSerializableExtra("duanzi");
		// A null reply becomes an empty string before buildShareContent reads the article, so
		// nothing after this sees a null reply.
		if (duanzi.getReply() == null) {
			duanzi.setReply("");
		}
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		progressDialog = new ProgressDialog(CommentPub.this);
		shareContent = ShareManager.buildShareContent(duanzi);
		// ShareManager gets the same progress dialog that this activity dismisses in onResume and
		// onDestroy.
		shareAuthHelper = new ShareManager(context, socialService, shareContent, progressDialog);
		findViewById(R.id.header_back).setOnClickListener(new BackClickListener(CommentPub.this));
		commentEdit = (EditText) findViewById(R.id.commentText);
		confirmButton = (ImageButton) findViewById(R.id.header_confirm);
		qzoneToggle = (ToggleButton) findViewById(R.id.share_qzone);
		sinaToggle = (ToggleButton) findViewById(R.id.share_sina);
		tencentToggle = (ToggleButton) findViewById(R.id.share_tcwb);
		
		qzoneToggle.setOnCheckedChangeListener(new QzoneCheckListener(CommentPub.this));
		sinaToggle.setOnCheckedChangeListener(new SinaCheckListener(CommentPub.this));
		tencentToggle.setOnCheckedChangeListener(new TencentCheckListener(CommentPub.this));
		commentEdit.addTextChangedListener(new CommentTextWatcher(CommentPub.this));
		confirmButton.setOnClickListener(new ConfirmClickListener(CommentPub.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
		}
		if (appContext.isShareEnabled()) {
			if (shareAuthHelper.isQZoneAuthorized()) {
				if (appContext.isShareChecked(qzoneFlag)) {
					// setChecked(true) fires the check listener set in onCreate when the state
					// changes, so restoring a saved choice runs the same code as a tap; nothing
					// here ever unchecks a toggle.
					qzoneToggle.setChecked(true);
				}
			} else {
				qzoneToggle.setBackgroundResource(R.drawable.qzone_disabled);
			}
			if (shareAuthHelper.isSinaAuthorized()) {
				if (appContext.isShareChecked(sinaFlag)) {
					sinaToggle.setChecked(true);
				}
			} else {
				sinaToggle.setBackgroundResource(R.drawable.sinawb_disabled);
			}
			if (shareAuthHelper.isTencentAuthorized()) {
				if (appContext.isShareChecked(tencentFlag)) {
					tencentToggle.setChecked(true);
				}
			} else {
				tencentToggle.setBackgroundResource(R.drawable.tencent_disabled);
			}
		} else {
			// With sharing turned off, all three toggles get the disabled look whatever their
			// authorization state.
			qzoneToggle.setBackgroundResource(R.drawable.qzone_disabled);
			sinaToggle.setBackgroundResource(R.drawable.sinawb_disabled);
			tencentToggle.setBackgroundResource(R.drawable.tencent_disabled);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog's window from outliving the destroyed activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
