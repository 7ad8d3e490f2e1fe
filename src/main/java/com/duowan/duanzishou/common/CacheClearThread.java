package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.AppContext;

final class CacheClearThread extends Thread {
    private final AppContext appContext;
    private final Handler handler;

    CacheClearThread(AppContext appContext, Handler handler) {
        super();
        this.appContext = appContext;
        this.handler = handler;
    }

    /**
     * Always sends exactly one message: what 1 after clearCache returns, or -1 with the
     * exception in obj if it throws.
     */
    @Override
    public final void run() {
        Message msg = new Message();
        try {
            appContext.clearCache();
            msg.what = 1;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        handler.sendMessage(msg);
    }
}
