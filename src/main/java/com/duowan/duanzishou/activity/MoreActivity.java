/*
 * Bottom-sheet screen for an article passed as the Serializable "duanzi" extra, offering share
 * targets, copy, report, favourite and cancel. onCreate builds one ShareContent from the article
 * and gives it, with one shared ProgressDialog, to a ShareManager used by every share listener.
 * The activity is registered on the default EventBus for its whole lifetime and finishes itself
 * when a ShareStatus event arrives. Request code 99, the code MyActivity.startForLogin uses, is
 * handled in onActivityResult by checking the favourite state again.
 */
package com.duowan.duanzishou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.bean.ShareContent;
import com.duowan.duanzishou.common.ShareManager;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model2.FavoriteStatus;
import com.duowan.duanzishou.model2.ShareStatus;
import com.duowan.duanzishou.model2.Status;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

/**
 * 更多, 用于分享, 复制, 举报和收藏
 * 
 * 
 */
public class MoreActivity extends BaseActivity {

	Article duanzi;
	ProgressDialog progressDialog;
	private int duanziId;

	public static void start(Context context, Article duanzi) {
		Intent intent = new Intent(context, MoreActivity.class);
		intent.putExtra("duanzi", duanzi);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens first so onEvent can receive events while the screen is open;
		// onDestroy removes it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.share);
		// 分享窗口大小和位置
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// A factor of 1.0 makes the window exactly the screen width, and Gravity.BOTTOM pins it to
		// the bottom edge.
		wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 1.0);
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
		Intent intent = getIntent();
		duanzi = (Article) intent.getSerializableExtra("duanzi");
		duanziId = duanzi.getArticleId();
		progressDialog = new ProgressDialog(context);
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

		// 分享内容: 标题//正文, 去掉标记, 附带链接和第一张缩略图
		ShareContent shareContent = new ShareContent();
		String content = duanzi.getContent();
		// The reply and "//" go in front only when the reply is non-empty and not the literal text
		// "null". The "[[[" and "]]]" markers are then removed from the whole text, so reply "Hi"
		// with content "a[[[b]]]" becomes "Hi//ab".
		shareContent.setContent((!TextUtils.isEmpty(duanzi.getReply()) && !"null".equals(duanzi.getReply())
				? duanzi.getReply() + "//" + content : content).replace("[[[", "").replace("]]]", ""));
		if (!TextUtils.isEmpty(duanzi.getDetailUrl())) {
			shareContent.setUrl(duanzi.getDetailUrl());
		}
		if (duanzi.getImages() != null && duanzi.getImages().size() > 0) {
			// Only the "thumb" entry of the first image is shared; with no images, no image URL is
			// set.
			shareContent.setImageUrl(duanzi.getImages().get(0).get("thumb"));
		}

		// 实始化分享管理
		ShareManager shareService = new ShareManager(context, mController, shareContent, progressDialog);

		TextView share_qzone, share_sinawb, share_tcwb, share_pyq, share_wx, share_sms, copy, report, cancel, favor;
		share_qzone = (TextView) this.findViewById(R.id.share_qzone);
		share_sinawb = (TextView) this.findViewById(R.id.share_sinawb);
		share_tcwb = (TextView) this.findViewById(R.id.share_tcwb);

		share_pyq = (TextView) this.findViewById(R.id.share_pyq);
		share_wx = (TextView) this.findViewById(R.id.share_wx);

		share_sms = (TextView) this.findViewById(R.id.share_sms);
		copy = (TextView) this.findViewById(R.id.copy);
		report = (TextView) this.findViewById(R.id.report);

		cancel = (TextView) this.findViewById(R.id.cancel);
		favor = (TextView) this.findViewById(R.id.favor);

		int userId = appContext.getUserId();
		// This local variable hides the field of the same name; both hold the article's id.
		int duanziId = duanzi.getArticleId();
		boolean isFavor = AppContext.isFavorite(userId, duanziId);
		// The label changes only for an existing favourite, and the listener is given the current
		// state so it can tell adding from removing.
		if (isFavor) {
			favor.setText("取消收藏");
		}
		favor.setOnClickListener(new MoreFavorListener(this, isFavor));
		share_qzone.setOnClickListener(new QqZoneShareListener(this, shareService));
		share_sinawb.setOnClickListener(new SinaShareListener(this, shareService));
		share_tcwb.setOnClickListener(new TencentWeiboShareListener(this, shareService));

		share_pyq.setOnClickListener(new WechatMomentsListener(this, shareService));
		share_wx.setOnClickListener(new WechatShareListener(this, shareService));

		share_sms.setOnClickListener(new SmsShareListener(this, shareService));
		copy.setOnClickListener(new CopyClickListener(this));
		report.setOnClickListener(new ReportClickListener(this));

		cancel.setOnClickListener(new MoreBackListener(this));
	}

	/**
	 * setFavor, onEvent and the request-99 branch of onActivityResult all end the screen through
	 * this method.
	 */
	final void finishActivity() {
		((Activity) context).finish();
	}

	// 更新收藏状态
	final void setFavor(boolean isFavor) {
		// Saves the new state, then posts FavoriteStatus so other EventBus subscribers can
		// refresh, then closes this screen.
		appContext.setFavor(context, duanziId, isFavor);
		EventBus.getDefault().post(new FavoriteStatus());
		finishActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// For request 99 with RESULT_OK, the favourite state is read again for the current user: a
		// favourite only shows a toast, otherwise setFavor(false) runs. Any result for 99,
		// successful or not, ends in finishActivity.
		switch (requestCode) {
		case 99:
			if (resultCode == Activity.RESULT_OK) {
				int userId = appContext.getUserId();
				boolean isFavor = AppContext.isFavorite(userId, duanziId);
				if (isFavor) {
					UiHelper.showToast(context, "已收藏");
				} else {
					setFavor(false);
				}
			}
			finishActivity();
		}
	}

	/**
	 * Receives every Status posted on the default bus, but only ShareStatus closes the screen; the
	 * FavoriteStatus that setFavor posts is ignored here.
	 */
	public void onEvent(Status event) {
		if (event instanceof ShareStatus) {
			finishActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
