/*
 * Keeps link navigation inside the given WebView: each clicked URL is loaded into it and true is
 * returned, so the system does not pass the link elsewhere.
 */
package com.duowan.duanzishou.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OverrideUrlWebViewClient extends WebViewClient {
    final DuanziDetailWebView duanziDetailWebView;

    OverrideUrlWebViewClient(DuanziDetailWebView duanziDetailWebView) {
        this.duanziDetailWebView = duanziDetailWebView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
