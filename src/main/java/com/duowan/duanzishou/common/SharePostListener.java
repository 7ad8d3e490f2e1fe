/*
 * Runs when the social SDK reports that a share has finished. It reads the host ShareManager's
 * progressDialog and context fields directly, so both must belong to the ShareManager that
 * registered this listener. onStart does nothing, and all the work happens in onComplete, once for
 * each completion.
 */
package com.duowan.duanzishou.common;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model2.ShareStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import de.greenrobot.event.EventBus;

/**
 * The end of a ShareManager's share: closes its progress dialog, shows whether the share went
 * through (code 200) and posts a ShareStatus.
 */
final class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareManager host;

    SharePostListener(ShareManager host) {
        this.host = host;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        // The dialog may be null or already closed, so dismiss is called only while it is on
        // screen.
        if (host.progressDialog != null && host.progressDialog.isShowing()) {
            host.progressDialog.dismiss();
        }
        // Any code other than 200 counts as failure, including SDK errors that were never sent.
        UiHelper.showToast(host.context, host.context.getResources().getString(
                eCode == 200 ? R.string.share_success : R.string.share_fail));
        EventBus.getDefault().post(new ShareStatus());
    }
}
