/*
 * Shows a web page in a WebView, using the Intent's "url" extra, and covers loading with a
 * progress dialog with id 1001 until the page finishes or fails. The back key either returns to
 * HomePageActivity, when the "ActivityName" extra is InitActivity, or steps back through the
 * WebView history.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InformationPageActivity extends MyBaseActivity{
    WebView webView;
    private ProgressDialog loadingDialog;
    private String activityName;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    /**
     * Always replaced in onCreate by the "url" extra, which is null if the extra is absent.
     */
    private String url = "http://192.168.1.105:8000/get_app_detail";
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = this.getIntent().getStringExtra("url");
        String title = this.getIntent().getStringExtra("title");
        activityName = this.getIntent().getStringExtra("ActivityName");
        this.setContentView(R.layout.information_webview);
        // On the first showDialog call, onCreateDialog runs and assigns loadingDialog, which both
        // client callbacks then check.
        showDialog(1001);
        webView = (WebView) this.findViewById(R.id.webview);
    	WebSettings settings = webView.getSettings();
    	settings.setJavaScriptEnabled(true);
    	webView.setBackgroundColor(0);//透明背景
    	try{
            webView.loadUrl(url);
    		webView.setWebViewClient(new WebViewClient(){

				@Override
				public void onPageFinished(WebView view, String url) {
					// Whichever of finish or error runs first dismisses and clears the dialog. The
					// null check makes the second callback a no-op, and removeDialog makes any
					// later showDialog build a fresh one.
					if (loadingDialog != null && loadingDialog.isShowing()){
					    loadingDialog.dismiss();
					    removeDialog(1001);
					    loadingDialog = null;
					}
					super.onPageFinished(view, url);
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					if (loadingDialog != null && loadingDialog.isShowing()){
					    loadingDialog.dismiss();
					    removeDialog(1001);
					    loadingDialog = null;
					}
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
    		});
            webView.setWebChromeClient(new WebChromeClient(){
            });
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 1001:
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("数据加载中......");
            loadingDialog.setIndeterminate(true);
            return loadingDialog;
        }

        return super.onCreateDialog(id);
    }
    @Override
    protected void onDestroy() {
    	// Frees the WebView's resources before the activity goes away.
    	if (webView != null)
    		webView.destroy();
    	super.onDestroy();
    }
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		if (activityName != null && "InitActivity".equals(activityName.trim())){
 			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				Intent intent2 = new Intent(this, HomePageActivity.class);
				startActivity(intent2);
				finish();
			}
 		}else{
 			if (webView.canGoBack()){
 				// Only the first back press moves through the history; auto-repeat events go to
 				// the default handling.
 				if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){    
 					webView.goBack();
 					return true;
 				}
 			}
 		}
 		return super.onKeyDown(keyCode, event);
 	}
}
