/*
 * Shows a stock's web page in a WebView. setArgs takes the symbol. loadData shows the loading bar,
 * builds the URL from the server base URL and the symbol, and loads it. The two client classes
 * keep link navigation inside the view and hide the bar once loading reaches 100 percent. reset
 * blanks the view by loading empty HTML.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenlato.base.BaseListFragment;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.simustock.R;

import java.net.URLEncoder;
import java.util.Map;

public class WebPageFragment extends BaseListFragment{
	/**
	 * url of web page
	 */
	private String url;
	/**
	 * html page data
	 */
	public WebView webView;
	/**
	 * WEB 页面加载时等待
	 */
	LinearLayout loadingBar;
	
	/**
	 * These are the MIME type and charset that reset passes when loading empty content.
	 */
	final String contentType = "text/html";
	final String encoding = "utf-8";
	
	private String symbol;

	@Override
	public final void setArgs(Object... args) {
		// Only args[1] is read, so args must hold at least two elements.
		symbol = (String) args[1];
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		webView = (WebView) rootView.findViewById(R.id.webview);
		// Clearing the cache and using LOAD_NO_CACHE makes each load fetch the page from the
		// server.
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setBackgroundColor(Color.TRANSPARENT);
		loadingBar = (LinearLayout) rootView.findViewById(R.id.footer);
	}

	@Override
	public final void reset() {
		//清空webView内容
		webView.loadDataWithBaseURL(null,  "", contentType, encoding, null);
	}
	
	@Override
	public final void loadData() {
		loadingBar.setVisibility(View.VISIBLE);
		activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		StringBuffer stringBuffer = new StringBuffer();
		String baseUrl = UrlBuilder.getServerUrl(activity);
		stringBuffer.append(baseUrl).append(ApiPaths.comBaseInfoPath);
		stringBuffer.append("symbol=").append(URLEncoder.encode(symbol));
		url = stringBuffer.toString();
		try {
			// ProgressWebChromeClient, attached below, is what hides loadingBar again after the
			// load.
			webView.loadUrl(url);
			webView.setWebViewClient(new InnerWebViewClient(this));
			webView.setWebChromeClient(new ProgressWebChromeClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.loadData();
	}
	
	@Override
	public final void onResponse(Map inputResultMap, int requestId) {
		super.onResponse(inputResultMap, requestId);
	}
	
}
