/*
 * Keeps links tapped inside the information page's WebView in that same WebView.
 */
package com.zenlato.simustock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Referenced classes of package com.zenlato.simustock:
//            InformationPageActivity

final class InformationWebViewClient extends WebViewClient
{

    final InformationPageActivity activity;

    InformationWebViewClient(InformationPageActivity informationpageactivity)
    {
        super();
        activity = informationpageactivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // The URL is loaded here and true is returned, so the system never hands the link to
        // another app and each tapped page opens in place.
        webview.loadUrl(s);
        return true;
    }
}
