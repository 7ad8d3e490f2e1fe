/*
 * Non-cancelable AlertDialog that shows a loading message. The constructor stores the text and
 * onCreate puts it into the view_tips_loading layout.
 */
package com.duowan.duanzishou.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.duowan.duanzishou.R;

/**
 * loading提示
 */
public final class LoadingDialog extends AlertDialog {
    private String message = null;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        // Back presses and outside taps cannot close it, so the caller must dismiss it.
        setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tips_loading);
        messageView = (TextView) findViewById(R.id.tips_loading_msg);
        // The text is applied here because the TextView exists only after setContentView.
        messageView.setText(message);
    }
}
