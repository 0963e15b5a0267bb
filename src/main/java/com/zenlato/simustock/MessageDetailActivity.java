/*
 * Shows a single message fetched from the server and turns parts of it into links. onCreate shows
 * loading dialog 8004 and requests the detail as action 1001 when a user name is saved. Unless the
 * id is "0", it also sends a mark-as-read request as action 400. onResponse fills the views from
 * the detail reply and sets up a trade-record link and a stock link, each of which is hidden when
 * it does not apply.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageDetailActivity extends MyBaseActivity {
	
	/**
	 * 消息ID
	 */
	private String messageId;
	Map detail = new HashMap();
	private TextView sourceText;
	private TextView timeText;
	private TextView contentText;
	private TextView titleText;
	/**
	 * Read only once, in onCreate. The content click listener is attached only if this field
	 * already holds text at that point.
	 */
	String pendingLink;
	private TextView stockLinkText, userLinkText;
	
	@Override
	public final void onResponse(Map result, int actionId) {
		super.onResponse(result, actionId);
		String msg = "网络异常，请稍后重试！";
		// A null result for any action, including the action-400 read request, shows the network
		// toast. Dialog 8004 is removed only for 1001.
		if (result == null) {
			ToastUtil.showShort(MessageDetailActivity.this, msg);
			if (actionId == 1001) {//获取消息详情
				this.removeDialog(8004);
			}
		} else if (actionId == 1001) {//获取消息详情
			String content = (String) result.get("content");
			if (content != null) {
				if (content.startsWith("0~")) {//操作成功
					msg = content.substring(content.indexOf("~")+1);
					JSONArray jsonArray;
					try {
						// The payload is a JSON array in a fixed order: title, source, time, type,
						// symbol, content. optString returns "" for any position that is missing.
						jsonArray = new JSONArray(msg);
						detail.put("title", jsonArray.optString(0));
						detail.put("source", jsonArray.optString(1));
						detail.put("time", jsonArray.optString(2));
						detail.put("type", jsonArray.optString(3));
						detail.put("symbol", jsonArray.optString(4));
						detail.put("content", jsonArray.optString(5));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					titleText.setText((String) detail.get("title"));
					sourceText.setText((String) detail.get("source"));
					timeText.setText((String) detail.get("time"));
					contentText.setText(Html.fromHtml((String) detail.get("content")));
					
					//设置交易账户链接
	            	String type = (String) detail.get("type");
					if ("trace".equals(type)) {
						String title = (String) detail.get("title");
						// For "trace" messages the profile name lies between the first colon and
						// the buy keyword, or the sell keyword if there is no buy. For example,
						// "Alert:abc买入" gives substring(6, 9) = "abc". With no colon, the name
						// starts at index 0.
						int index = title.indexOf("买入");
						if (index < 0) {
							index = title.indexOf("卖出");
						}
						if (index >= 0) {
							String traceProfile = title.substring(title.indexOf(":") + 1, index);
							userLinkText.setText(traceProfile + "交易记录" + " >");
							// An empty name keeps the link text visible but attaches no click
							// listener.
							if (traceProfile != null && !"".equals(traceProfile)) {
								userLinkText.setOnClickListener(new TradeRecordLinkListener(MessageDetailActivity.this,traceProfile));
							}
						} else {
							userLinkText.setVisibility(View.INVISIBLE);
						}
					}else {
						userLinkText.setVisibility(View.INVISIBLE);
					}
					
					//设置股票链接
			        String symbol = (String) detail.get("symbol");
			        // The symbol must be non-blank and not the literal text "null" before the
			        // stock link is set up.
			        if(symbol != null && !"".equals(symbol.trim()) && !"null".equals(symbol)){
			        	if (dbHelper != null) {
				        	// The link label uses the account of the stock that dbHelper finds for
				        	// this symbol. If dbHelper is null, the link view keeps its layout
				        	// text and gets no listener.
				        	String stockName = dbHelper.getStock(symbol).getAccount();
				        	stockLinkText.setText("【" + stockName + "】详细信息" + " >");
				        	stockLinkText.setOnClickListener(new StockDetailLinkListener(MessageDetailActivity.this,symbol));
			        	}
			        }else {
			        	stockLinkText.setVisibility(View.INVISIBLE);
					}
			        
				}else if (content.startsWith("1~")) {//用户未登陆
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(7001);
				}else {//操作失败
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}
			this.removeDialog(8004);
		}
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	messageId = getIntent().getStringExtra("id");

        setupLayout(R.layout.message_detail_main, R.layout.title_base_home_search);
        titleView.setText("消息");
    	
    	sourceText = (TextView)findViewById(R.id.source);
    	timeText = (TextView)findViewById(R.id.time);
    	contentText = (TextView)findViewById(R.id.content);
    	titleText = (TextView)findViewById(R.id.msg_title);
    	userLinkText = (TextView)findViewById(R.id.link_user);
		stockLinkText = (TextView)findViewById(R.id.link_stock);
    	
    	showDialog(8004);
        
        SharedPreferences settings = getSharedPreferences(
				"USER_INFORMATION", 0);
    	String uName = settings.getString(
				"user_name", null);
    	String cookie = settings.getString("cookie", null);
	    	
    	if (uName != null) {
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.msgContentPath)
	    	.append("&id=").append(messageId);
			new HttpTask(MessageDetailActivity.this, 1001)
					.execute(new String[] {sb.toString(),cookie});
	        
    	} else {
    		DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
    	}
    	
    	// 将消息标记为已读
    	if (!"0".equals(messageId)) {
    		SharedPreferences readSettings = getSharedPreferences(
					"USER_INFORMATION", 0);
    		StringBuffer readSb = new StringBuffer();
    		readSb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.readMsgPath)
    		.append("&ids=").append(messageId);
    		String readCookie = readSettings.getString("cookie", null);
    		new HttpTask(MessageDetailActivity.this, 400)
    				.execute(new String[] {readSb.toString(),readCookie});
    	}
    	
        if (pendingLink != null && !"".equals(pendingLink)) {
        	contentText.setOnClickListener(new MessageContentClickListener(MessageDetailActivity.this));
        }
        
        super.onCreate(savedInstanceState);
    }
    
        
}
