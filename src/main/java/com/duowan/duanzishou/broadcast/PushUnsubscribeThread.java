/*
 * Unregisters the push tag from the server on its own thread, since the call is a blocking network
 * request. It clears the stored bound flag so that a later bind callback registers again. The flag
 * is cleared only when the reply's error code is "ok"; a null reply or a network error leaves it
 * set.
 */
package com.duowan.duanzishou.broadcast;

import android.content.Context;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.api.ApiClient;
import com.duowan.duanzishou.model.ErrorResponse;

final class PushUnsubscribeThread extends Thread {
    final DuowanPushReceiver receiver;
    private final String tag;
    private final Context context;

    PushUnsubscribeThread(DuowanPushReceiver receiver, String tag, Context context) {
        this.receiver = receiver;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            ErrorResponse rsp = ApiClient.unBindPushDevice(tag);
            if (null != rsp && "ok".equals(rsp.getErrorCode())) {
                AppContext.setDuowanPushBound(context, false);
            }
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }
}
