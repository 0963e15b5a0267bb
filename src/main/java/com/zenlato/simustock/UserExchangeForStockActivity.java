/*
 * Lists one user's trades in one stock. onCreate requests up to 500 records under request code
 * 1001, for the user named in the intent (or the stored user) and the symbol from the intent.
 * onResponse splits the reply into TradeRecord objects in exchanges, resolves names from the local
 * database, converts the records to row maps and appends them to items. The row adapter colours
 * the buy/sell column from the same items list.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.model.TradeRecord;
import com.zenlato.constants.DialogMessage;
import com.zenlato.model.StockInfo;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserExchangeForStockActivity extends MyBaseListActivity {

	/**
	 * View ids are paired by position with keys, seven each, so reordering one array needs the
	 * same change in the other.
	 */
	public static int[] viewIds = new int[] { R.id.stock_name,R.id.stock_code,
		R.id.exchange_date,R.id.exchange_time,R.id.exchange_type,R.id.exchange_volumn,
		R.id.exchange_price};
	public SimpleAdapter adapter;
	public ListView listView;
	public String[] keys = new String[] { "stockName","stockCode","date","time","type","volumn","price"};
	public List<Map<String,String>> items = new ArrayList<Map<String,String>>();
	public String userName;
	public String symbol;
	public List<TradeRecord> exchanges = new ArrayList<TradeRecord>();
	/**
	 * Holds the activity itself, read through getActivityContext.
	 */
	public Context context = this;
	/**
	 * pageNum is posted and then incremented, so the first request asks for page 0; pageSize is
	 * the count sent per request.
	 */
	public int pageNum = 0;
	public int pageSize = 500;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout(R.layout.exchange_detail_main,false);
		
		Intent intent = this.getIntent();
		userName = intent.getStringExtra("user_name");
		symbol = intent.getStringExtra("symbol");
		String stockName = intent.getStringExtra("stock_name");
		// The title is set before the stored-name fallback below, so it shows the intent value
		// even when that is empty.
		titleText.setText(userName);
		
    	adapter = new ExchangeRowAdapter(this,items, R.layout.exchange_detail_row,keys, viewIds);	        
        listView = this.getListView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExchangeItemClickListener(this));
        
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", 0);       
        // An empty or missing user name falls back to the stored user_name; if that is also
        // absent, no request is made.
        if(userName==null||"".equals(userName)){
    		userName = settings.getString("user_name", null);
    	}
        if(userName!=null){
	        StringBuffer url = new StringBuffer();
	    	url.append(UrlBuilder.getServerUrl((Context) UserExchangeForStockActivity.this));
	    	url.append(ApiPaths.exchangesPath);
	    	url.append("uname=");
	    	// StringUtil.append receives the URI-encoded user name and the "&pg_num=" separator;
	    	// the symbol further on is appended as given.
	    	StringUtil.append(Uri.encode(userName), url, "&pg_num=");
	    	url.append(pageNum++);
	    	url.append("&count=");
	    	url.append(pageSize);
	    	url.append("&symbol=");
	    	url.append(symbol);
	    	String cookie = settings.getString("cookie", null);
	    	new HttpTask(this,1001).execute(url.toString(),cookie);	
        }
	}	
	
	@Override
	public void onResponse(Map data,int requestCode){
		if(data==null){
			ToastUtil.showShort(this,"网络异常，请稍后重试！");
		}else if(requestCode==1001){
			String content = (String) data.get("content");	
			List<Map<String,String>> exchangeItems = new ArrayList<Map<String,String>>();
			if(content!=null){
				if(content.startsWith("0~")){
					String jsonStr = StringUtil.substringAfter(content,"~",1);
					if(jsonStr!=null&&!"".equals(jsonStr)){
						// Records are separated by "|" and fields by "_", in the order symbol,
						// volume, side, price and timestamp.
						String[] exchangeStrs = jsonStr.split("\\|");
						for(String exchangeStr:exchangeStrs){
							String[] extStrs = exchangeStr.split("_");
							TradeRecord exchange = new TradeRecord();
							exchange.setSymbol(extStrs[0]);
							// a record without a usable symbol ends the parsing
							if(dbHelper==null||extStrs[0]==null||extStrs[0].length()!=8){
								// Records parsed before the break stay in exchanges, and later
								// ones are not read.
								break;
							}
							// The code is the symbol after its first two characters, e.g.
							// "sh600000" gives "600000".
							exchange.setStockCode(extStrs[0].substring(2));
							List<? extends StockInfo> foundStocks = dbHelper.findStocks(extStrs[0]);
							StockInfo stockInfo = foundStocks.isEmpty() ? null : foundStocks.get(0);
							// Without a database match, the name falls back to the raw symbol and
							// the type stays null.
							exchange.setStockName(stockInfo == null ? extStrs[0] : stockInfo.name);
							exchange.setStockType(stockInfo == null ? null : stockInfo.type);
							exchange.setPrice(extStrs[3]);
							// Side "B" maps to the buy label; any other value maps to the sell
							// label.
							exchange.setType("B".equals(extStrs[2])?"买入":"卖出");
							exchange.setVolume(extStrs[1]);
							// The timestamp is cut by position, so it must follow the yyyy-MM-dd
							// HH:mm:ss layout: characters 0-9 give the date and 11-18 the time.
							exchange.setDate(extStrs[4].substring(0,10));
							exchange.setTime(extStrs[4].substring(11,19));
							exchanges.add(exchange);
						}
						if(pageSize<=exchangeStrs.length){
							
						}
					}
				}else {
					// Any reply without the "0~" prefix shows a dialog with id 7001 for a "1~"
					// prefix, otherwise 9999. The text from StringUtil.substringAfter is placed in
					// DialogMessage.message before showDialog.
					int errId = 9999;
					if(content.startsWith("1~")){
						errId= 7001;
					}
					DialogMessage.message = StringUtil.substringAfter(content,"~",1);
					this.showDialog(errId);
				} 				
			}
			// Rows are built from every record in exchanges, not only those from this reply.
			if(!exchanges.isEmpty()){
				Map<String,String> item;
				TradeRecord exchange;
				// The update step passes the row, the record's price and i to StringUtil.putAndAdd
				// and takes its return value as the next index; price is not set in the loop body.
				for(int i=0;i<exchanges.size();i=StringUtil.putAndAdd(item,"price",exchange.getPrice(),exchangeItems,item,i,1)){
					item = new HashMap<String,String>();
					exchange = exchanges.get(i);
					item.put("stockName", exchange.getStockName());
					item.put("stockCode", exchange.getStockCode());
					item.put("symbol", exchange.getSymbol());
					item.put("date", exchange.getDate());
					item.put("time", exchange.getTime());
					item.put("type", exchange.getType());
					item.put("volumn", exchange.getVolume());
				}
			}
			items.addAll(exchangeItems);
			adapter.notifyDataSetChanged();
		}
		// Here the base handler runs after the list update.
		super.onResponse(data, requestCode);
	}
	
	private class ExchangeRowAdapter extends SimpleAdapter{
		public ExchangeRowAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}
		
		@Override
		public View getView(int position, View convertView,ViewGroup parent){
			View ret = super.getView(position, convertView, parent);        
			// Reads the type from the outer items list, the same list the adapter binds. The type
			// column is coloured up for the buy label and down for anything else, including a
			// missing type.
			String type = items.get(position).get("type");
			TextView textView = (TextView)ret.findViewById(R.id.exchange_type) ;
			if(type!=null&&"买入".equals(type)){
				textView.setTextColor(getResources().getColor(R.color.C_STOCK_UP));	
			}else{
				textView.setTextColor(getResources().getColor(R.color.C_STOCK_DOWN));	
			}
			return ret;
		}
	}
	
	/**
	 * Static accessors that expose an instance's items and its context field.
	 */
	public static List getItems(UserExchangeForStockActivity activity){
		return activity.items;
	}
	
	public static Context getActivityContext(UserExchangeForStockActivity activity){
		return activity.context;
	}
		
	
}
