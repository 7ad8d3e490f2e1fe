/*
 * Registers the push tag with the server on its own thread, since the call is a blocking network
 * request. On success it stores the bound flag that makes later bind callbacks return early. The
 * flag is written only when the reply's error code is "ok"; a null reply or a network error leaves
 * it unchanged, so the next bind tries again.
 */
package com.duowan.duanzishou.broadcast;

import android.content.Context;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.api.ApiClient;
import com.duowan.duanzishou.model.ErrorResponse;

final class PushSubscribeThread extends Thread {
    private final Context context;
    private final String tag;
    final DuowanPushReceiver receiver;

    PushSubscribeThread(DuowanPushReceiver receiver, String tag, Context context) {
        this.receiver = receiver;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            ErrorResponse rsp = ApiClient.bindPushDevice(tag);
            if (null != rsp && "ok".equals(rsp.getErrorCode())) {
                AppContext.setDuowanPushBound(context, true);
            }
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }
}
