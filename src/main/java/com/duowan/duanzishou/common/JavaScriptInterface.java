/*
 * Bridge object exposed to a WebView page so the page script can push up-vote and down-vote counts
 * for an article into two native TextViews.
 */
package com.duowan.duanzishou.common;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.duowan.duanzishou.model.Article;

public class JavaScriptInterface {
    /**
     * Cast to Activity when used, so callers must pass an Activity, not another Context.
     */
    private Context context = null;
    Article article = null;
    /**
     * Passed to VoteCountUpdater together with caiView, which runs on the UI thread.
     */
    TextView zanView;
    TextView caiView;

    public JavaScriptInterface(Context context,
                               Article article,
                               TextView zanView,
                               TextView caiView) {
        this.context = context;
        this.article = article;
        this.zanView = zanView;
        this.caiView = caiView;
    }

    // Called from the page script; the views are updated on the UI thread.
    @JavascriptInterface
    public void setZanCaiNum(int zan, int cai) {
        ((Activity) context).runOnUiThread(new VoteCountUpdater(this, zan, cai));
    }
}
