/*
 * Shows a URL passed in the intent inside a WebView, with a title bar that the intent can hide and
 * a progress bar. JavaScript is enabled and a bridge object is registered as "Phoenix_Android".
 * PageClient turns links containing "@min=" into the native stock page, and the back key walks the
 * web history before leaving the activity.
 */
package com.zenlato.simustock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlato.util.StringUtil;

public class WebViewActivity extends MyBaseActivity {
	public boolean showTitle;
	public LinearLayout topLayout;
	public WebView webView; 
	public ProgressBar progressBar;
    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_webview);
        Intent intent = this.getIntent();
        // Extras read: url, title and show_title, which defaults to true so the bar shows unless a
        // caller turns it off.
        String url=intent.getStringExtra("url");
        String title=intent.getStringExtra("title");
        showTitle=intent.getBooleanExtra("show_title", true);
        topLayout = (LinearLayout) findViewById(R.id.public_webview_top);
        if (showTitle) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
        TextView titleView = (TextView) findViewById(R.id.public_webview_title);
        titleView.setText(title);
        progressBar = (ProgressBar) findViewById(R.id.public_webview_progressbar);
        webView = (WebView)findViewById(R.id.public_webview_webview);
        // Registered before loadUrl so the first page can already see the bridge object.
        webView.addJavascriptInterface(new JsBridge(this), "Phoenix_Android");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new PageClient());  
        webView.setWebChromeClient(new ProgressChromeClient(this)); 
        ImageButton imageButton = (ImageButton) findViewById(R.id.public_webview_back);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// Back is consumed only while the WebView has history; otherwise the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        //If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
    
    private class PageClient extends WebViewClient{
  	   @Override
  	  public void onPageFinished(WebView view, final String url) {
  	    // JavaScript is enabled again after each finished page load.
  	    view.getSettings().setJavaScriptEnabled(true);
  	    super.onPageFinished(view, url);
  	    }
  	   @Override
  	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
  		   System.out.println("----------------------shouldOverrideUrlLoading 。。 url:"+url);
  		// The code taken after the marker is lowercased and passed to StockPageActivity; returning
  		// true stops the WebView from loading that URL.
  		if (url != null && url.contains("@min=")) {
			String code=StringUtil.substringAfter(url, "@min=", 5);
			String param = "symbol=" + code;
			Intent intent = new Intent(WebViewActivity.this, StockPageActivity.class);
			intent.putExtra("com.ngb.stock.symbol", code.toLowerCase());
			startActivity(intent);
			return true;
		}
  	   // Any other URL gets the default WebViewClient handling.
  	   return super.shouldOverrideUrlLoading(view, url);
  	   }
  	}
    
    @SuppressLint("NewApi")
	public class JsBridge
	{
	    /**
	     * The context argument is accepted but not stored.
	     */
	    public JsBridge(Context c)
	    {
	    }
	}

}
