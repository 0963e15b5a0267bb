/*
 * Shows one article at a time from a comma-separated id list passed in the intent, with the
 * current article chosen by an index that wraps at both ends. onCreate restores the saved font
 * size, reads the ids and binds the views, then calls loadInformation. loadInformation shows
 * dialog 8004 and starts HttpTask request 1001. onResponse parses the JSON reply, passes a
 * successful one to showInformation, and then removes the dialog. showInformation loads the
 * article URL into the WebView and rebuilds the per-article buffers and lists of related stocks
 * and news, which it clears first so nothing carries over between articles.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockInformationActivity extends MyBaseActivity implements OnClickListener{
	private int buttonIds[] = new int[]{R.id.stock_information_button_last,
			R.id.stock_information_button_next,
			R.id.stock_information_button_font};
	private TextView fontSizeText;
	/**
	 * fontSizeIndex indexes both fontSizes and fontSizeNames, so those two arrays must stay the
	 * same length; the index is persisted under "information_font_size".
	 */
	private int fontSizeIndex = 0;
	private int fontSizes[] = new int[]{15,18,24};
	private String fontSizeNames[] = new String[]{"小字体","中字体","大字体"};
	/**
	 * currentIndex is kept within 0..informationIds.length-1 by the wrap-around logic in onClick.
	 */
	private int currentIndex;
	private String[] informationIds;
	private WebView contentView;
	private ScrollView scrollView;
	LinearLayout relativeStocksLayout;
	LinearLayout relativeMsgsLayout;
	/**
	 * Each buffer holds comma-prefixed values such as ",A,B", so the leading comma has to be
	 * stripped with substring(1) before use.
	 */
	StringBuffer stockCodesBuffer;
	StringBuffer stockNamesBuffer;
	StringBuffer stockTypesBuffer;
	/**
	 * The first entry is always a header map holding only the "相关股票：" label; the entries after it
	 * hold a "Symbol" and, once matched, a "StockName" and "StockType".
	 */
	List<Map> relatedStocks;
	List relatedNews;
	private String contentUrl;
	/**
	 * The progress dialog 8004 stays up until onResponse removes it. The cookie is null if none
	 * was stored. The URL is the server URL, then the API path, then "aid=" and the current id.
	 */
	private void loadInformation(){
		showDialog(8004);
		SharedPreferences user_information = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String cookieStr = user_information.getString("cookie", null);
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this));
		url.append(ApiPaths.stockInfoContent2Path);
		url.append("aid=").append(informationIds[currentIndex]);
		// Reference 1001 routes the reply to the matching case in onResponse.
		HttpTask httpTask = new HttpTask(this,1001);
		httpTask.execute(new String[]{url.toString(),cookieStr});
	}
	/**
	 * Called only for replies with error_code 0; every view, buffer and list is reset first so a
	 * new article never shows data from the previous one.
	 */
	private void showInformation(JSONObject data){
		relativeStocksLayout.removeAllViews();
		relativeMsgsLayout.removeAllViews();
		//清空流程
		scrollView.scrollTo(0, 0);
		stockCodesBuffer.setLength(0);
		stockNamesBuffer.setLength(0);
		stockTypesBuffer.setLength(0);
		// The "content" field is a URL to load, not inline HTML.
		contentUrl = data.optString("content");
		//显示内容
		contentView.getSettings().setJavaScriptEnabled(true);
		contentView.setBackgroundColor(0);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        // Downloads are handed to another app through an ACTION_VIEW intent instead of being
        // fetched here.
        contentView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });	
        try{
            contentView.loadUrl(contentUrl);
            // Loading the URL and returning true keeps followed links inside this WebView instead
            // of opening a browser.
            contentView.setWebViewClient(new WebViewClient(){
            	public boolean shouldOverrideUrlLoading(WebView view, String url) {
            		view.loadUrl(url);
                	return true;
                }
            });
            contentView.setWebChromeClient(new StockWebChromeClient(StockInformationActivity.this));
        }catch(Exception e){
        	e.printStackTrace();
        }
		//收集相关股票
        JSONArray stocks = data.optJSONArray("stocks");
        relatedStocks.clear();
	    Map stocksItem = new HashMap();
	    stocksItem.put("StockName", "相关股票：");
	    relatedStocks.add(stocksItem);
        // Each symbol string is appended with a leading comma, so symbols A and B give ",A,B".
        for(int i=0;i<stocks.length();i++){
        	String symbol = stocks.optString(i);
        	stockCodesBuffer.append(",").append(symbol);
            Map item = new HashMap();
            item.put("Symbol", symbol);
            relatedStocks.add(item);
        }
        // A length above 1 means at least one symbol follows the leading comma; substring(1) turns
        // ",A,B" into "A,B" for the lookup.
        if(dbHelper != null && stockCodesBuffer.length() > 1){
	        /* 取出股票名称变化*/
	        List stockNameList = dbHelper.getStocksByIds(stockCodesBuffer.toString().substring(1));
	        // The header entry has no "Symbol", so accountSymbol is null for it and equals never
	        // matches it.
	        for(int j = 0;j<relatedStocks.size();j++){
	            Map relative=(Map)relatedStocks.get(j);
	            String accountSymbol = (String)relative.get("Symbol");
	            for(int k = 0;k < stockNameList.size();k++){
	            	Trade trade = (Trade)stockNameList.get(k);
	            	// The match key is side followed by code, and it must equal the symbol string
	            	// exactly as the server sent it.
	            	String tradeSymbol = trade.getSide()+trade.getCode();
	            	if(tradeSymbol.equals(accountSymbol)){
	                    relative.put("StockName", trade.getAccount());
	                    relative.put("StockType", trade.getMarket());
	                    stockNamesBuffer.append(",").append(trade.getAccount());
	                    stockTypesBuffer.append(",").append(trade.getMarket());
	                    // Stopping at the first match adds at most one name and type per symbol;
	                    // unmatched symbols add nothing, so the name and type buffers can be
	                    // shorter than the code buffer.
	                    break;
	                }
	            }
	        }
        }
        //收集相关资讯
        JSONArray rel_news = data.optJSONArray("rel_news");
        relatedNews.clear();
        // Each "rel_news" element is itself an array of [title, url].
        for(int i = 0;i < rel_news.length();i++){
            JSONArray thisNew = rel_news.optJSONArray(i);
            String title = thisNew.optString(0);
            String url = thisNew.optString(1);
            Map lv2Item = new HashMap();
            lv2Item.put("title", title);
            lv2Item.put("url", url);
            relatedNews.add(lv2Item);
        }
	}
	@Override
	public final void onResponse(Map responseMap, int reference){
    	switch (reference){
    	case 1001:
    		if(responseMap == null){
    			ToastUtil.showShort(this, "网络异常，请稍后重试！");
           	} else {
           		String content = (String)responseMap.get("content");
           		if(null != content && !"".equals(content)){
                   	try {
				    	JSONObject json = new JSONObject(content);
				    	// optInt returns 0 when "error_code" is absent, so such a reply is treated
				    	// as success. Code 1 shows dialog 7001, and any other non-zero code shows
				    	// dialog 9999, both with the server's message.
				    	int errorCode = json.optInt("error_code");
				        String error = json.optString("error");
				        if(errorCode == 0){                       	
				        	showInformation(json);
				        }else if(errorCode == 1){
				        	DialogMessage.message = error;
				        	showDialog(7001);
			           	} else {
			           		DialogMessage.message = error;
			           		showDialog(9999);
			           	}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showShort(this, "网络异常，请稍后重试！");
					}
           		}
           	}
    		removeDialog(8004);
    		break;
    	}
	}
	public void onClick(View v) {
		Animation loadAnimation = AnimationUtils.loadAnimation(this,R.anim.image_view_click);
	    v.startAnimation(loadAnimation);
		switch(v.getId()){
		case R.id.stock_information_button_last:
			// Stepping back from 0 wraps to the last id; with 5 ids, index 0 becomes 4. "Next"
			// wraps the other way, from 4 to 0.
			if(currentIndex == 0){
				currentIndex = informationIds.length-1;
			}else{
				currentIndex -= 1;
			}
			loadInformation();
			break;
		case R.id.stock_information_button_next:
			if(currentIndex == informationIds.length-1){
				currentIndex = 0;
			}else{
				currentIndex += 1;
			}
			loadInformation();
			break;
		case R.id.stock_information_button_font:
			// Cycles through 0, 1, 2 and back to 0. The same preference key is shared with
			// StockSchoolPageActivity, so the chosen size carries over between the two screens.
			if(fontSizeIndex == fontSizes.length-1){
				fontSizeIndex = 0;
			}else{
				fontSizeIndex += 1;
			}
			SharedPreferences user_hobby = getSharedPreferences("USER_HOBBY", MODE_PRIVATE);
			user_hobby.edit().putInt("information_font_size", fontSizeIndex).commit();
			contentView.getSettings().setDefaultFontSize(fontSizes[fontSizeIndex]);
			fontSizeText.setText(fontSizeNames[fontSizeIndex]);
			break;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);		
		/*get the font size*/
        SharedPreferences user_hobby = getSharedPreferences("USER_HOBBY", MODE_PRIVATE);
        fontSizeIndex = user_hobby.getInt("information_font_size", 0);
		// The "InformationIds" extra must be present; "Index" defaults to 0 and must be a valid
		// position in the split list.
		informationIds = getIntent().getStringExtra("InformationIds").split(",");
		currentIndex = getIntent().getIntExtra("Index", 0);
		/*initialize the view*/
	    int contentViewId = R.layout.stock_information;
	    int titleViewId = R.layout.title_base_home_search;
	    setupLayout(contentViewId,titleViewId);
		titleView.setText("资讯");
		for(int i=0;i<buttonIds.length;i++){
			((LinearLayout)findViewById(buttonIds[i])).setOnClickListener(this);
		}
        relativeStocksLayout = (LinearLayout)findViewById(R.id.stock_information_relative_stocks_layout);
        relativeMsgsLayout = (LinearLayout)findViewById(R.id.stock_information_relative_msgs_layout);
	    contentView = (WebView)this.findViewById(R.id.stock_information_content);
	    contentView.setBackgroundColor(getResources().getColor(R.color.ngb_main_background));
	    contentView.getSettings().setDefaultFontSize(fontSizes[fontSizeIndex]);
	    scrollView = (ScrollView)this.findViewById(R.id.stock_information_scroll_view);
	    fontSizeText = (TextView)findViewById(R.id.tv_font_size);
	    fontSizeText.setText(fontSizeNames[fontSizeIndex]);
	    stockCodesBuffer = new StringBuffer();
	    stockNamesBuffer = new StringBuffer();
	    stockTypesBuffer = new StringBuffer();
	    relatedStocks = new ArrayList();
	    relatedNews = new ArrayList();
	    // Runs last because showInformation relies on the views, buffers and lists set up above.
	    loadInformation();
	}
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy to release its resources.
		if(contentView != null){
			contentView.destroy();
		}
		super.onDestroy();
	}
}
