/*
 * Runs the update check off the main thread and always posts exactly one message to the given
 * handler, which is UpdateCheckHandler in this flow.
 */
package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.api.ApiClient;
import com.duowan.duanzishou.model.ChannelUpdate;

final class UpdateFetchThread extends Thread {
    final AppUpdater updater;
    private final Handler handler;

    UpdateFetchThread(AppUpdater updater, Handler handler) {
        this.updater = updater;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // A new Message has what 0, so a NetworkException leaves it as the failure signal.
        Message msg = new Message();
        ChannelUpdate cu;
        try {
            cu = ApiClient.getAndroidCheck((AppContext) updater.context.getApplicationContext());
            msg.what = 1;
            msg.obj = cu;
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        // Sent even after an exception, so the handler can always close the loading dialog.
        handler.sendMessage(msg);
    }
}
