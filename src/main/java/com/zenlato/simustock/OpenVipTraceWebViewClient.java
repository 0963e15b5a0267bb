/*
 * Keeps link navigation inside the same WebView: every requested URL is loaded into it, and
 * returning true stops the WebView from handing it elsewhere.
 */
package com.zenlato.simustock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OpenVipTraceWebViewClient extends WebViewClient {
    final OpenVipTraceActivity activity;

    OpenVipTraceWebViewClient(final OpenVipTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.loadUrl(url);
        return true;
    }
}
