/*
 * Shows a help page in a WebView, loaded from the "url" extra and, if present, the "local_url"
 * extra. For a url it enables JavaScript, shows progress dialog 1001 and keeps link clicks inside
 * the WebView. The dialog is dismissed when the page finishes or fails, and a failure also shows
 * dialog 9999. The back key steps through WebView history before leaving the screen, and onDestroy
 * destroys the WebView.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlato.constants.DialogMessage;

/**
 * 客户端帮助文档页
 */
public class HelpPageActivity extends MyBaseActivity {
	WebView webView;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	/**
	 * Default value that is replaced by the url extra; it is loaded only inside that extra's
	 * branch, so it is never loaded as is.
	 */
	private String pageUrl = "http://help.example/static/help/simu_main_help.html";
	// 从本地指定一个页面
	private String localUrl;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_webview);
		webView = (WebView) findViewById(R.id.webview);
		Intent intent = getIntent();
		String tmpPageUrl = intent.getStringExtra("url");

		if (tmpPageUrl != null) {
			pageUrl = tmpPageUrl;
			showDialog(1001);

			webView.getSettings().setJavaScriptEnabled(true);

			// Color 0 is fully transparent, so the layout behind the WebView shows through.
			webView.setBackgroundColor(0);

			try {
				webView.loadUrl(pageUrl);

				webView.setWebViewClient(new WebViewClient() {

					/**
					 * 点击超链接后，还是在webView中显示页面，而不是使用手机的浏览器
					 */
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						// Loading the link in the same view and returning true keeps navigation
						// inside this WebView and adds to its history for the back key.
						view.loadUrl(url);
						return true;
					}

					public void onPageFinished(WebView view, String url) {
						// dismissDialog throws if no dialog with id 1001 was shown; the empty
						// catch keeps the page callbacks from crashing in that case.
						try {
							dismissDialog(1001);
						} catch (Exception e) {

						}
					}
					
					public void onReceivedError(WebView view, int errorCode,  
	                        String description, String failingUrl) {
						try {
							dismissDialog(1001);
						} catch (Exception e) {

						}
						DialogMessage.message = "网络异常，请稍后重试！";
						showDialog(9999);
	                }  
				});

				webView.setWebChromeClient(new WebChromeClient() {
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 加载本地页面
		String local_url = intent.getStringExtra("local_url");

		// Loaded after the url branch, so when both extras are set the local page replaces the
		// remote one.
		if (!TextUtils.isEmpty(local_url)) {
			localUrl = local_url;
			try {
				webView.loadUrl(localUrl);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case 1001:
			// Indeterminate because page progress is not fed to it; it spins until onPageFinished
			// or onReceivedError dismisses it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
            webView.destroy();
        }
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果后退键按下
		if (webView.canGoBack()
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			webView.goBack(); // goBack()表示返回WebView的上一页面

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
