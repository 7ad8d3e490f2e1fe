/*
 * Receives the social service's OAuth result for ShareManager.authorize and moves its ShareManager
 * along through the AuthCallback. A result with a uid either reports success at once, when
 * appContext already holds a login, or builds an AccountBinding and asks the service for the
 * platform profile, which UserInfoCallback takes from there. Errors, cancels and results without a
 * uid end the flow with the progress dialog closed. Only errors and a missing uid also show a
 * toast.
 */
package com.duowan.duanzishou.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.AccountBinding;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Handles the authorisation result for a ShareManager. Error and cancel both close its progress
 * dialog if it is showing.
 */
final class AuthResultListener implements SocializeListeners.UMAuthListener {
    final ShareManager host;

    AuthResultListener(ShareManager host) {
        this.host = host;
    }

    @Override
    public final void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public final void onError(SocializeException e, SHARE_MEDIA platform) {
        if (host.progressDialog != null && host.progressDialog.isShowing()) {
            host.progressDialog.dismiss();
        }
        UiHelper.showToast(host.context,
                host.context.getResources().getString(R.string.do_oauth_error));
    }

    @Override
    public final void onComplete(Bundle values, SHARE_MEDIA platform) {
        // This is reported before the result is checked, so it fires on success and also when the
        // uid is missing.
        host.callback.onAuthFinished();
        // values may be null. An absent or empty uid counts as failure, and the access token is
        // not checked here.
        if (values != null && !TextUtils.isEmpty(values.getString("uid"))) {
            // An already logged-in user needs no profile lookup, so success is reported straight
            // away.
            if (host.appContext.isLoggedIn()) {
                if (host.progressDialog != null && host.progressDialog.isShowing()) {
                    host.progressDialog.dismiss();
                }
                host.callback.onAuthSuccess();
                return;
            }
            // The uid and token from the result go into the profile lookup, which adds the name
            // and avatar. The platform codes are the server's: 1 Sina, 2 Tencent, 3 QZone.
            AccountBinding loginInfo = new AccountBinding();
            // Every platform other than SINA and QZONE maps to 2, so TENCENT gets 2.
            loginInfo.setApiType(platform == SHARE_MEDIA.SINA ? 1 : platform == SHARE_MEDIA.QZONE ? 3 : 2);
            loginInfo.setApiUid(values.getString("uid"));
            loginInfo.setToken(values.getString("access_token"));
            // The progress dialog stays up here. UserInfoCallback receives this listener and the
            // binding and continues from the profile result.
            host.socialService.getPlatformInfo(host.context, platform,
                    new UserInfoCallback(this, loginInfo));
        } else {
            if (host.progressDialog != null && host.progressDialog.isShowing()) {
                host.progressDialog.dismiss();
            }
            UiHelper.showToast(host.context,
                    host.context.getResources().getString(R.string.do_oauth_error));
        }
    }

    /**
     * A cancel only closes the dialog. No callback method runs, so onAuthFinished is not reported.
     */
    @Override
    public final void onCancel(SHARE_MEDIA platform) {
        if (host.progressDialog != null && host.progressDialog.isShowing()) {
            host.progressDialog.dismiss();
        }
    }
}
