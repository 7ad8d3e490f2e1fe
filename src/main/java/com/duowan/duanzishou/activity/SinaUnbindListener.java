/*
 * Receives the social service client's answer to removing the Sina binding and updates the
 * AccountManage screen to match. On status 200 it clears the stored binding through
 * AccountManage.clearSinaBound, puts the bind prompt back on sinaLoginText and shows the success
 * toast. Any other status shows only the failure toast. The progress dialog owned by accountManage
 * is closed in both cases.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Same flow as QzoneUnbindListener, but for the binding shown in sinaLoginText.
 */
final class SinaUnbindListener implements SocializeListeners.SocializeClientListener {
    final AccountManage accountManage;
    private final Context context;

    SinaUnbindListener(AccountManage accountManage, Context context) {
        this.accountManage = accountManage;
        this.context = context;
    }

    /**
     * onStart is empty, so this listener only closes the progress dialog and never opens it.
     */
    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(int i, SocializeEntity socializeEntity) {
        // The progress dialog is dismissed before the status is checked, so it closes whatever the
        // result.
        UiHelper.dismissDialogSafely(this.accountManage.progressDialog, this.context);
        // Only status 200 counts as success. Any other code shows the failure toast and leaves
        // sinaLoginText unchanged.
        if (i == 200) {
            AccountManage.clearSinaBound(this.accountManage);
            this.accountManage.sinaLoginText.setText(this.context.getResources().getString(R.string.account_do_bind));
            UiHelper.showToast(this.context, this.accountManage.getResources().getString(R.string.del_bind_success));
        } else {
            UiHelper.showToast(this.context, this.accountManage.getResources().getString(R.string.del_bind_failed));
        }
    }
}
