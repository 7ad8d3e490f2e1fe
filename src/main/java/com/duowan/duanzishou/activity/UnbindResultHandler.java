/*
 * Handles the message UnbindThread posts, on this handler's looper, and decides the next step of
 * an unbind. A response whose error code is "ok" hands over to AccountManage.deleteOauth with the
 * stored mode and leaves the dialog open. Any other response, a failed request or an exception
 * closes accountManage's progress dialog and reports the failure.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.ErrorResponse;

/**
 * Handles the unbind request result. mode is only passed on, unchanged, to deleteOauth.
 */
final class UnbindResultHandler extends Handler {
    final AccountManage accountManage;
    private final int mode;

    UnbindResultHandler(AccountManage accountManage, int mode) {
        this.accountManage = accountManage;
        this.mode = mode;
    }

    /**
     * UnbindThread sends -1 together with its NetworkException, so that case takes the -1 branch
     * and shows the generic failure toast instead of the exception's own message.
     */
    @Override
    public final void handleMessage(Message message) {
        // 1: server response, -1: request failed, otherwise the message carries an exception
        if (message.what == 1) {
            // This is the one branch that does not dismiss the progress dialog here. The dialog
            // stays up while deleteOauth continues.
            if (((ErrorResponse) message.obj).getErrorCode().equals("ok")) {
                AccountManage.deleteOauth(this.accountManage, this.accountManage.context, this.mode);
            } else {
                UiHelper.dismissDialogSafely(this.accountManage.progressDialog, this.accountManage.context);
                UiHelper.showToast(this.accountManage.context, this.accountManage.getResources().getString(R.string.del_bind_failed));
            }
        } else if (message.what == -1) {
            UiHelper.dismissDialogSafely(this.accountManage.progressDialog, this.accountManage.context);
            UiHelper.showToast(this.accountManage.context, this.accountManage.getResources().getString(R.string.del_bind_failed));
        } else {
            // Any other what value is cast to NetworkException. A different object in obj would
            // throw ClassCastException here.
            UiHelper.dismissDialogSafely(this.accountManage.progressDialog, this.accountManage.context);
            ((NetworkException) message.obj).showMessage(this.accountManage.context);
        }
    }
}
