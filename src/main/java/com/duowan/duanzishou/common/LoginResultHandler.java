/*
 * Built on the main looper, so AccountLoginThread's result is handled on the UI thread, where the
 * dialog and the callback can be touched. Every what other than 1 counts as failure.
 */
package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes a ShareManager's progress dialog, then reports onAuthSuccess when the sign-in worked
 * (what is 1), or asks the user to try again.
 */
final class LoginResultHandler extends Handler {
    final ShareManager host;

    LoginResultHandler(ShareManager host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (host.progressDialog != null && host.progressDialog.isShowing()) {
            host.progressDialog.dismiss();
        }
        if (msg.what == 1) {
            host.callback.onAuthSuccess();
        } else {
            UiHelper.showToast(host.context, "登录失败，请重试");
        }
    }
}
