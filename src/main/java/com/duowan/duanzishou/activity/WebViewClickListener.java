/*
 * Click handler for the web-view detail screen that opens MoreActivity with that screen's context
 * and duanzi.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class WebViewClickListener implements View.OnClickListener {
    final DuanziDetailWebView duanziDetailWebView;

    WebViewClickListener(DuanziDetailWebView duanziDetailWebView) {
        this.duanziDetailWebView = duanziDetailWebView;
    }

    @Override
    public final void onClick(View view) {
        MoreActivity.start(this.duanziDetailWebView.context, this.duanziDetailWebView.duanzi);
    }
}
