/*
 * Ties one ShareContent to the share targets and to sign-in. share dispatches by code. Weibo and
 * QZone go through socialService after an OAuth check, WeChat through a WeChat SDK request and SMS
 * through an ACTION_SENDTO intent, and all of them take their text from getShareText. authorize
 * shows the callback's loading state and starts OAuth with an AuthResultListener, which reads this
 * object's package-private fields and, for a user not yet logged in, leads to loginAccount.
 * setCallback must be called before any authorisation, because authorize and the listeners call
 * callback without a null check.
 */
package com.duowan.duanzishou.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.bean.ShareContent;
import com.duowan.duanzishou.model.AccountBinding;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.ShareConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

/**
 * Shares an item and signs in through the Umeng social service and the WeChat SDK.
 * Share codes: 1 Sina Weibo, 2 Tencent Weibo, 3 QZone, 4 WeChat friend, 5 WeChat moments, 6 SMS.
 * A Weibo or QZone share that is not yet authorised authorises first; the callback's
 * onAuthSuccess then shares again.
 */
public class ShareManager {

    /**
     * Progress of an authorisation: showLoading when it starts, onAuthFinished when the platform
     * answers, onAuthSuccess once the user is signed in.
     */
    public interface AuthCallback {
        void showLoading();

        void onAuthSuccess();

        void onAuthFinished();
    }

    final Context context;
    final AppContext appContext;
    final UMSocialService socialService;
    /**
     * May be null. AuthResultListener and LoginResultHandler check for null before dismissing it.
     */
    final ProgressDialog progressDialog;
    private final ShareContent shareContent;
    AuthCallback callback;

    public ShareManager(Context context, UMSocialService socialService, ShareContent shareContent,
            ProgressDialog progressDialog) {
        this.context = context;
        // The cast throws ClassCastException unless the application object is an AppContext.
        this.appContext = (AppContext) context.getApplicationContext();
        this.socialService = socialService;
        this.shareContent = shareContent;
        this.progressDialog = progressDialog;
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * What sharing an item sends: its title line and text (reply + "//" + content, without the
     * "[[[", "]]]" marks), its link and its first picture's thumb, as the share sheet builds it.
     */
    public static ShareContent buildShareContent(Article duanzi) {
        ShareContent shareContent = new ShareContent();
        String content = duanzi.getContent();
        // The title takes the reply as it stands, so a reply of the text "null" becomes the title
        // unchanged.
        shareContent.setTitle(duanzi.getReply());
        // With reply "Ha" and content "[[[x]]] y", the join gives "Ha//[[[x]]] y" and removing the
        // marks gives "Ha//x y". An empty or "null" reply leaves only the content, and marks
        // inside the reply are removed too.
        shareContent.setContent((!TextUtils.isEmpty(duanzi.getReply()) && !"null".equals(duanzi.getReply())
                ? duanzi.getReply() + "//" + content : content).replace("[[[", "").replace("]]]", ""));
        shareContent.setUrl(duanzi.getDetailUrl());
        if (duanzi.getImages() != null && duanzi.getImages().size() > 0) {
            // Only the first image's "thumb" entry is used. With no images, imageUrl stays null,
            // which shareTo treats as having no picture.
            shareContent.setImageUrl(duanzi.getImages().get(0).get("thumb"));
        }
        return shareContent;
    }

    /** Back on an older list screen keeps the app running in the background, as the main screen does. */
    public static void handleBack(Context context) {
        AppContext.clearGifCache();
        AppContext.releaseOnExit();
        ((Activity) context).moveTaskToBack(true);
    }

    /**
     * Asks in the background how many items came in since the given time and, when there are any,
     * shows "有N条更新" in the text and its parent. listId names the list (1 text, 2 pictures,
     * 3 GIFs); the server counts new items of every kind.
     */
    public static void showUpdateNum(Context context, int listId, TextView numText, long since) {
        // The TextView goes only to UpdateNumHandler, so the worker thread gets just the context,
        // the time and the handler.
        new UpdateNumThread(context, since, new UpdateNumHandler(numText)).start();
    }

    /**
     * Codes outside 1 to 6 fall to default and do nothing.
     */
    public void share(int type) {
        switch (type) {
        case 1:
            shareTo(SHARE_MEDIA.SINA);
            break;
        case 2:
            shareTo(SHARE_MEDIA.TENCENT);
            break;
        case 3:
            shareTo(SHARE_MEDIA.QZONE);
            break;
        case 4:
        case 5:
            // Both codes share one path: 5 picks the moments timeline and 4 a single chat.
            shareToWechat(type == 5);
            break;
        case 6:
            // "smsto:" names no recipient, so the messaging app opens with only the body filled
            // in.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", getShareText());
            context.startActivity(intent);
            break;
        default:
            break;
        }
    }

    /** QQ sign-in goes through the QZone authorisation. */
    public void login() {
        authorizeQzone();
    }

    public void authorizeQzone() {
        authorize(SHARE_MEDIA.QZONE);
    }

    public void authorizeSina() {
        authorize(SHARE_MEDIA.SINA);
    }

    public void authorizeTencent() {
        authorize(SHARE_MEDIA.TENCENT);
    }

    /**
     * Each of these reads the stored OAuth state for its platform, the same check shareTo makes
     * before posting.
     */
    public boolean isQZoneAuthorized() {
        return OauthHelper.isAuthenticated(context, SHARE_MEDIA.QZONE);
    }

    public boolean isSinaAuthorized() {
        return OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA);
    }

    public boolean isTencentAuthorized() {
        return OauthHelper.isAuthenticated(context, SHARE_MEDIA.TENCENT);
    }

    private void authorize(SHARE_MEDIA platform) {
        // showLoading runs first so the dialog is up before the OAuth screen opens.
        callback.showLoading();
        socialService.doOauthVerify(context, platform, new AuthResultListener(this));
    }

    /** The text, followed by the link when there is one. */
    private String getShareText() {
        // With content "abc" and a url, the result is "abc", a space, then the url. Without a url,
        // only the content is returned.
        String text = shareContent.getContent();
        if (!TextUtils.isEmpty(shareContent.getUrl())) {
            text = text + " " + shareContent.getUrl();
        }
        return text;
    }

    private void shareTo(SHARE_MEDIA platform) {
        // Nothing is queued, so the post happens only if the callback calls share again after
        // authorisation.
        if (!OauthHelper.isAuthenticated(context, platform)) {
            authorize(platform);
            return;
        }
        socialService.setShareContent(getShareText());
        // The service is shared by every share, so an item without a picture clears the last one.
        socialService.setShareMedia(TextUtils.isEmpty(shareContent.getImageUrl()) ? null
                : new UMImage(context, shareContent.getImageUrl()));
        socialService.postShare(context, platform, new SharePostListener(this));
    }

    /** The result comes back to wxapi.WXEntryActivity. */
    private void shareToWechat(boolean moments) {
        // A new API object is created and registered with ShareConfig.wxAppId on every WeChat
        // share.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.wxAppId, false);
        api.registerApp(ShareConfig.wxAppId);
        WXTextObject textObject = new WXTextObject();
        textObject.text = getShareText();
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.title = shareContent.getTitle();
        message.description = textObject.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The fail toast shows only when sendReq reports that the request could not be sent.
        if (!api.sendReq(req)) {
            UiHelper.showToast(context, context.getResources().getString(R.string.share_fail));
        }
    }

    /**
     * Signs in to the app's server with the platform account, stores the login and then reports
     * onAuthSuccess; the progress dialog is closed either way.
     */
    final void loginAccount(AccountBinding account) {
        // LoginResultHandler binds itself to the main looper, so this can be called from any
        // thread.
        new AccountLoginThread(this, account, new LoginResultHandler(this)).start();
    }
}
