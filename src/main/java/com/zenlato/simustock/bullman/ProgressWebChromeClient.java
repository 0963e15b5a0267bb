/*
 * Hides the fragment's loading bar once the WebView reports 100 percent progress. Smaller values
 * leave the bar as it is; WebPageFragment.loadData shows it again.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {

	final WebPageFragment fragment;

	ProgressWebChromeClient(WebPageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			fragment.loadingBar.setVisibility(View.INVISIBLE);
		}
	}
	
}
