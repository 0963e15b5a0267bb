/*
 * Pages through bundled HTML lessons stored as app assets in a WebView, with previous and next
 * buttons that wrap around and a button that cycles the font size. The starting page comes from
 * the "Index" extra. The font index is read from and written to the same "USER_HOBBY" key that the
 * information screen uses, so both screens share one size setting.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class StockSchoolPageActivity extends MyBaseActivity implements OnClickListener {
	private int buttonIds[] = new int[]{R.id.stock_information_button_last,
			R.id.stock_information_button_next,
			R.id.stock_information_button_font};
	private TextView fontSizeText;
	private int fontSizeIndex = 0;
	private int fontSizes[] = new int[]{15,18,24};
	private String fontSizeNames[] = new String[]{"小字体","中字体","大字体"};
	private int pageIndex;
	/**
	 * Fixed at 8 to match the eight titles in StockSchoolActivity, so pageIndex stays within 0..7.
	 */
	private int pageCount = 8;
	private ScrollView scrollView;
	private WebView webView;
	/**
	 * Asset names are numbered from 1: pageIndex 0 loads h1.html and pageIndex 7 loads h8.html.
	 */
	private void loadPage(){
		StringBuffer url = new StringBuffer();
		url.append("file:///android_asset/h");
		url.append(pageIndex+1);
		url.append(".html");
		try{
            webView.loadUrl(url.toString());
            webView.invalidate();
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	public void onClick(View v) {
		Animation loadAnimation = AnimationUtils.loadAnimation(this,R.anim.image_view_click);
	    v.startAnimation(loadAnimation);
		switch(v.getId()){
		case R.id.stock_information_button_last:
			// The scroll position is reset before loading so the new page starts at the top.
			scrollView.scrollTo(0, 0);
			// From the first page, "previous" wraps to index 7, and from index 7 "next" wraps to
			// 0.
			if(pageIndex == 0){
				pageIndex = pageCount-1;
			}else{
				pageIndex -= 1;
			}
			loadPage();
			break;
		case R.id.stock_information_button_next:
			scrollView.scrollTo(0, 0);
			if(pageIndex == pageCount-1){
				pageIndex = 0;
			}else{
				pageIndex += 1;
			}
			loadPage();
			break;
		case R.id.stock_information_button_font:
			// Cycles the font index through 0, 1, 2, stores it, and applies the new size to the
			// current page straight away.
			if(fontSizeIndex == fontSizes.length-1){
				fontSizeIndex = 0;
			}else{
				fontSizeIndex += 1;
			}
			SharedPreferences user_hobby = getSharedPreferences("USER_HOBBY", MODE_PRIVATE);
			user_hobby.edit().putInt("information_font_size", fontSizeIndex).commit();
			webView.getSettings().setDefaultFontSize(fontSizes[fontSizeIndex]);
			fontSizeText.setText(fontSizeNames[fontSizeIndex]);
			break;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);		
		/*get the font size*/
        SharedPreferences user_hobby = getSharedPreferences("USER_HOBBY", MODE_PRIVATE);
        fontSizeIndex = user_hobby.getInt("information_font_size", 0);
		// This is the list position chosen in StockSchoolActivity, and it defaults to the first
		// page.
		pageIndex = getIntent().getIntExtra("Index", 0);
		/*initialize the view*/
	    int contentViewId = R.layout.stock_school_page;
	    int titleViewId = R.layout.title_base_home_search;
	    setupLayout(contentViewId,titleViewId);
		titleView.setText("股票学堂");
		for(int i=0;i<buttonIds.length;i++){
			((LinearLayout)findViewById(buttonIds[i])).setOnClickListener(this);
		}
	    scrollView = (ScrollView)this.findViewById(R.id.stock_information_scroll_view);
	    webView = (WebView)this.findViewById(R.id.webview);
	    webView.setBackgroundColor(getResources().getColor(R.color.ngb_main_background));
	    // The stored size is applied before the first load so the page renders at that size.
	    webView.getSettings().setDefaultFontSize(fontSizes[fontSizeIndex]);
	    fontSizeText = (TextView)findViewById(R.id.tv_font_size);
	    fontSizeText.setText(fontSizeNames[fontSizeIndex]);
	    loadPage();
	}
	@Override
	protected void onDestroy() {
		if(webView != null){
			webView.destroy();
		}
		super.onDestroy();
	}
}
