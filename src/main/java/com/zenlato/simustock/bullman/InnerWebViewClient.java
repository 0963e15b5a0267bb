/*
 * Keeps link navigation inside the fragment's WebView: each requested URL is loaded into the same
 * view, and returning true marks the load as handled.
 */
package com.zenlato.simustock.bullman;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InnerWebViewClient extends WebViewClient {

	final WebPageFragment fragment;
	
	InnerWebViewClient(WebPageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
}
