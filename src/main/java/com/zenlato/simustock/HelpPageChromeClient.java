/*
 * Shows a WebView's load progress on the help activity. Each progress callback puts a fixed prefix
 * and the percentage in the title, drives the window progress bar, and when loading reaches 100 it
 * restores the title and removes the waiting dialog.
 */
package com.zenlato.simustock;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpPageChromeClient extends WebChromeClient
{
    final HelpPageActivity activity;

    HelpPageChromeClient(HelpPageActivity helppageactivity)
    {
        super();
        activity = helppageactivity;
    }

    public final void onProgressChanged(WebView webview, int i)
    {
        activity.setTitle((new StringBuilder("\u9875\u9762\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u5019...")).append(i).append("%").toString());
        // The window progress bar runs from 0 to 10000, so the 0–100 percentage is multiplied by
        // 100; at 42 percent the bar is set to 4200.
        activity.setProgress(i * 100);
        if(i == 100)
        {
            activity.setTitle(R.string.app_name);
            activity.removeDialog(1001);
        }
    }
}
