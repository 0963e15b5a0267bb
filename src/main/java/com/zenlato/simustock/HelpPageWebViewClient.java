/*
 * Keeps link navigation inside the help page's WebView: each requested URL is loaded into the same
 * view, and returning true stops the platform from handling it elsewhere.
 */
package com.zenlato.simustock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpPageWebViewClient extends WebViewClient
{

    HelpPageWebViewClient(HelpPageActivity helppageactivity)
    {
        activity = helppageactivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        webview.loadUrl(s);
        return true;
    }

    final HelpPageActivity activity;
}
