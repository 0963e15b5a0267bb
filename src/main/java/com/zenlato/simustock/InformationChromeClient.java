/*
 * Shows an information page's load progress: the title carries a fixed prefix and the percentage,
 * and the window progress bar follows it.
 */
package com.zenlato.simustock;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

// Referenced classes of package com.zenlato.simustock:
//            InformationPageActivity

final class InformationChromeClient extends WebChromeClient
{

    final InformationPageActivity activity;

    InformationChromeClient(InformationPageActivity informationpageactivity)
    {
        super();
        activity = informationpageactivity;
    }

    public final void onProgressChanged(WebView webview, int i)
    {
        activity.setTitle((new StringBuilder("\u9875\u9762\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u5019...")).append(i).append("%").toString());
        // The window progress bar spans 0 to 10000, so the percentage is multiplied by 100; at 75
        // percent the bar is set to 7500.
        activity.setProgress(i * 100);
        // Only a full load restores the app name as the title and removes the loading dialog with
        // id 1001; partial progress leaves both as they are.
        if(i == 100)
        {
            activity.setTitle(R.string.app_name);
            activity.removeDialog(1001);
        }
    }
}
