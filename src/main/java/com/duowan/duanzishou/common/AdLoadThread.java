/*
 * Fetches ad info from the AppContext singleton on its own thread and posts one message to
 * handler. what is 1 with the AdInfo, 0 when getAds returned null, or -1 with the NetworkException
 * in obj.
 */
package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.NetworkException;
import com.duowan.duanzishou.model.AdInfo;

final class AdLoadThread extends Thread {
    private final Handler handler;

    AdLoadThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        AdInfo adInfo;
        try {
            adInfo = AppContext.getInstance().getAds();
            if (adInfo != null) {
                msg.what = 1;
            } else {
                msg.what = 0;
            }
            msg.obj = adInfo;
        } catch (NetworkException e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        handler.sendMessage(msg);
    }
}
