/*
 * Receives the count that UpdateNumThread puts in the message's what field and writes it into the
 * TextView on the main looper.
 */
package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the count of new items, when there are any, as "有N条更新" in the text and its parent.
 */
final class UpdateNumHandler extends Handler {
    private final TextView numText;

    UpdateNumHandler(TextView numText) {
        super(Looper.getMainLooper());
        this.numText = numText;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A count of 0 leaves the text and its parent untouched, and nothing here hides the parent
        // again.
        if (msg.what > 0) {
            numText.setText("有" + msg.what + "条更新");
            ((View) numText.getParent()).setVisibility(View.VISIBLE);
        }
    }
}
