/*
 * Mirrors WebView load progress in the owning activity's title and progress bar, then restores the
 * app name and discards dialog 1001 once loading completes.
 */
package com.zenlato.simustock;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OpenVipTraceChromeClient extends WebChromeClient {
    final OpenVipTraceActivity activity;

    OpenVipTraceChromeClient(final OpenVipTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int progress) {
        this.activity.setTitle("页面加载中，请稍候..." + progress + "%");
        // The WebView reports 0 to 100 while the window progress bar runs 0 to 10000, so 50%
        // becomes 5000.
        this.activity.setProgress(progress * 100);
        if (progress == 100) {
            this.activity.setTitle(R.string.app_name);
            this.activity.removeDialog(1001);
        }
    }
}
