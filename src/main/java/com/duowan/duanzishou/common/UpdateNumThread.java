/*
 * Makes one query off the main thread and reports through the Handler with sendEmptyMessage, so
 * the receiver reads the count from Message.what.
 */
package com.duowan.duanzishou.common;

import android.content.Context;
import android.os.Handler;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.NetworkException;

/**
 * Asks how many items came in since the given time and hands the count to the handler; a network
 * error counts as none.
 */
final class UpdateNumThread extends Thread {
    private final Context context;
    private final long since;
    private final Handler handler;

    UpdateNumThread(Context context, long since, Handler handler) {
        this.context = context;
        this.since = since;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Starts at 0 so that a failed query still sends a message.
        int count = 0;
        try {
            // The context's application context must be AppContext, or the cast throws
            // ClassCastException.
            count = ((AppContext) context.getApplicationContext()).getNewCount(since).getCount();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(count);
    }
}
