/*
 * Keeps every link inside the same WebView instead of handing it to another app.
 */
package com.zenlato.simustock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StockWebViewClient extends WebViewClient{

	final StockInformationActivity activity;
	
	StockWebViewClient(StockInformationActivity activity){
		this.activity = activity;
	}
	
	@Override 
	public boolean shouldOverrideUrlLoading(WebView view,String url){ 
		// Returning true tells the WebView the load was handled here.
		view.loadUrl(url); 
		return true; 
	}
}
