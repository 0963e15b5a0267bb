/*
 * Shows an intro page in a WebView and the contact details used to sign up for the service.
 * onCreate loads introUrl with JavaScript enabled and hands downloads to an external viewer. It
 * also reads the phone list and the QQ value from the INIT_DATA preferences and turns the first
 * phone number into a call button. onResponse handles only request type 1001 and finishes on a
 * "0~" reply, and onDestroy releases the WebView.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.simustock.stat.PhoneCodec;
import com.zenlato.constants.DialogMessage;
import com.zenlato.util.ToastUtil;

import java.util.Map;

public class OpenVipTraceActivity extends MyBaseActivity implements View.OnClickListener{

	
	private WebView webView;
    private final String mimeType = "text/html";    
	private final String encoding = "utf-8";
	private String introUrl="http://www.stocksim.example/static/help/trace_intro.html";
	
	/** Removes all dashes from a phone number. */
	static String removeDashes(String s) {
		return s.contains("-") ? s.replace("-", "") : s;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final void onResponse(Map map,int reqType){
		// Only type 1001 is handled, and super.onResponse is not called here. The text after the
		// first "~" is shown: code 0 toasts and finishes, code 1 opens dialog 7001 and any other
		// code opens dialog 9999.
		if(reqType==1001){
			if(map==null){
				ToastUtil.showShort(this, "网络异常，请稍后重试！");
			}else{
				String content=(String)map.get("content");
				if(content==null){
					
				}else if(content.startsWith("0~")){
					ToastUtil.showLong(this, content.substring(content.indexOf("~")+1));
					finish();
				}else if(content.startsWith("1~")){
					DialogMessage.message=content.substring(content.indexOf("~")+1);
					showDialog(7001);
				}else{
					DialogMessage.message=content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			default: break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupLayout(R.layout.open_vip_trace,R.layout.title_base_home_text);
		titleView.setText("开通牛人追踪");
		
		webView=(WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Colour 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0); 
		
        // Any download the page starts is passed as a URL to whichever app handles ACTION_VIEW for
        // it.
        webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				 Uri uri = Uri.parse(url);      
			     Intent intent = new Intent(Intent.ACTION_VIEW,uri);      
			     startActivity(intent);
			}
		});        
    	try {
			webView.loadUrl(introUrl);
			webView.setWebViewClient(new WebViewClient(){				
				@Override
				public void onPageFinished(WebView view, String url) {
				}
				
			});
			webView.setWebChromeClient(new WebChromeClient(){
				
			});
			 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        SharedPreferences spf=getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE);
		// charge_phone holds comma-separated numbers; split returns at least one element, so
		// phones[0] always exists.
		String phoneStr=spf.getString("charge_phone", "4000000000");
		final String[] phones=phoneStr.split(",");	
		
		// The stored QQ value is passed through PhoneCodec.decode before it is displayed.
		String qq=PhoneCodec.decode(spf.getString("charge_service_qq", "100000000"));
		
		TextView serverQQView=(TextView)findViewById(R.id.charge_service_qq);
		serverQQView.setText(qq);
		
		Button server_phone_button=(Button)findViewById(R.id.server_phone1);
		// In both branches the button shows the first number and dials it with dashes removed, so
		// "12-34" dials "1234". ACTION_CALL places the call directly rather than opening the
		// dialer.
		if(phones.length>1){
			server_phone_button.setVisibility(View.VISIBLE);
			server_phone_button.setText(phones[0]);
			server_phone_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+removeDashes(phones[0])));  
					startActivity(intent); 					
				}
			});
		}else{
			server_phone_button.setVisibility(View.VISIBLE);
			server_phone_button.setText(phones[0]);
			server_phone_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+removeDashes(phones[0])));  
					startActivity(intent); 					
				}
			});
		}
		
		
	} 

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and only if onCreate assigned it.
		if (webView != null) {    
	        webView.destroy();    
	    }    
	    super.onDestroy();  
	}

}
