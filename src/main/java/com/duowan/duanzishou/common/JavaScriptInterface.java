package com.duowan.duanzishou.common;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

public class JavaScriptInterface {
    private Context context = null;
    com.duowan.duanzishou.model.Article zanCaiController = null;
    TextView zanView;
    TextView caiView;

    public JavaScriptInterface(Context context,
                               com.duowan.duanzishou.model.Article zanCaiController,
                               TextView zanView,
                               TextView caiView) {
        this.context = context;
        this.zanCaiController = zanCaiController;
        this.zanView = zanView;
        this.caiView = caiView;
    }

    // Called from the page script; the views are updated on the UI thread.
    @JavascriptInterface
    public void setZanCaiNum(int zan, int cai) {
        ((Activity) context).runOnUiThread(new ProgressUpdater(this , zan, cai));
    }
}
