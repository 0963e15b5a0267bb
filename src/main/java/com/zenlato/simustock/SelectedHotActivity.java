/*
 * Shows two server-ranked stock lists in one ListView. One button requests the increase ranking
 * with request code 1001, and the other requests the hot-stock ranking with code 1002; each
 * request is built from text inputs. onResponse parses the JSON payload for either code into row
 * maps, fills in name, code and type from one local database lookup, and appends the rows to
 * items. Alongside the rows it builds comma-led symbol, name and type lists of every matched
 * stock, and clearResults empties the rows and these lists together. Tapping a row opens
 * StockPageActivity with that row's stock and the three lists.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.util.StringUtil;
import com.zenlato.db.StockDbHelper;
import com.zenlato.model.StockInfo;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectedHotActivity extends MyBaseListActivity {

	/**
	 * Inputs read when a request is built: increaseCountInput supplies the count of the 1001
	 * request, and countInput and dnInput supply the count and dn of the 1002 request.
	 */
	public EditText increaseCountInput,countInput,dnInput;
	
	public SimpleAdapter adapter;
	
	public ListView listView;
	
	/**
	 * Row keys are paired by position with the view ids below, so both arrays must keep the same
	 * length and order; symbol and stockType are stored in rows but not shown.
	 */
	public String[] fromKeys = new String[] { "stockName","stockCode","value1","value2"};
	public int[] toViewIds = new int[] {R.id.stock_name,R.id.stock_code,R.id.value1,R.id.value2};
	
	/**
	 * Backing list of the adapter; responses only append to it, so it grows until clearResults
	 * empties it.
	 */
	public List<Map<String,String>> items = new ArrayList<Map<String,String>>();
	
	/**
	 * Each buffer holds comma-prefixed entries, e.g. ",sh600000,sz000001". The three stay parallel
	 * because they are appended together, and only for stocks found in the database.
	 */
	public StringBuffer symbolsBuffer = new StringBuffer();
	public StringBuffer namesBuffer = new StringBuffer();
	public StringBuffer typesBuffer = new StringBuffer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		
    	setupLayout(R.layout.selected_hot,true);
    	titleText.setText("热门查询");
    	increaseCountInput = (EditText)findViewById(R.id.increce_count);
    	countInput = (EditText)findViewById(R.id.count2);
    	dnInput = (EditText)findViewById(R.id.dn);
        Button btnSubmit =(Button) findViewById(R.id.submit);
        btnSubmit.setOnClickListener(new IncreaseRankClickListener(this));
        Button btnSubmit2 =(Button) findViewById(R.id.submit2);
        btnSubmit2.setOnClickListener(new HotStocksClickListener(this));
        // The adapter keeps a reference to items, so later changes to that list appear after
        // notifyDataSetChanged.
        adapter = new HotRankAdapter(this,items, R.layout.hot_rank_row,fromKeys, toViewIds);
        
        listView = this.getListView();
        listView.setAdapter(adapter);
        registerForContextMenu(listView);
	}	
	
	private class HotRankAdapter extends SimpleAdapter{

		public HotRankAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}
		
		/**
		 * Returns the row exactly as the base adapter binds it.
		 */
		@Override
		public View getView(int position, View convertView,ViewGroup parent){
			View ret = super.getView(position, convertView, parent);        
			return ret;
		}
	}
	
	
	@Override
	public void onResponse(Map data,int requestCode){
		super.onResponse(data, requestCode);
		// A null map is treated as a network failure and only shows a toast.
		if(data==null){
			ToastUtil.showShort(this,"网络异常，请稍后重试！");
		}else if(requestCode==1001){
			// increase rank result
			String content = (String) data.get("content");
			// Only content starting with "0~" is parsed; any other reply is ignored without
			// feedback. The rest, taken by StringUtil.substringAfter, is parsed as a JSON array of
			// arrays, each read here as [symbol, num, numAdd] strings.
			if(content!=null&&content.startsWith("0~")){
				StringBuffer symbolBuffer = new StringBuffer(); 
				List<Map<String,String>> codeItems =  new ArrayList<Map<String,String>>();
				String dataContent = StringUtil.substringAfter(content,"~",1);
				try {
					JSONArray array = new JSONArray(dataContent);
					for(int i=0;i<array.length();i++){
						Map<String,String> codeItem = new HashMap<String,String>();
						JSONArray stockJsonArray = array.getJSONArray(i);
						String symbol = stockJsonArray.getString(0);
						String num = stockJsonArray.getString(1);
						String numAdd = stockJsonArray.getString(2);
						// Every symbol is collected with a leading comma so the whole batch is
						// looked up in one findStocks call.
						symbolBuffer.append(",").append(symbol);
						codeItem.put("symbol", symbol);
						codeItem.put("value1", num);
						codeItem.put("value2", numAdd);
						codeItems.add(codeItem);					
					}
					// Skipped for an empty array. substring(1) strips the leading comma, e.g.
					// ",sh600000,sz000001" becomes "sh600000,sz000001".
					if(symbolBuffer.length()>0){
						String codes = symbolBuffer.toString().substring(1);
						StockDbHelper stockDb = new StockDbHelper(this);
						stockDb.open();
						List<StockInfo> stocks = stockDb.findStocks(codes);
						// The database is closed through its db field right after the single
						// lookup.
						stockDb.db.close();
						for(int i=0;i<codeItems.size();i++){
							Map<String,String> codeItem = codeItems.get(i);
							String symbol = codeItem.get("symbol");
							for(int j=0;j<stocks.size();j++){
								StockInfo stock = stocks.get(j);
								// A row matches when type plus code equals its symbol, e.g. type
								// "sh" and code "600000" give "sh600000". Unmatched rows get no
								// name, code or type and are left out of the three shared buffers.
								String curSymbol = stock.type + stock.code;
								if((curSymbol).equals(symbol)){
									codeItem.put("stockCode", stock.code);
									codeItem.put("stockName", stock.name);
									codeItem.put("stockType", stock.type);
									symbolsBuffer.append(",").append(curSymbol);
									namesBuffer.append(",").append(stock.name);
									typesBuffer.append(",").append(stock.type);
									// Stops at the first match, so each row gets at most one stock
									// and one entry in each buffer.
									break;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a JSONException too: rows parsed before the bad element are still
				// appended, but the database lookup was skipped, so they carry no name, code or
				// type.
				items.addAll(codeItems);
				adapter.notifyDataSetChanged();
			}
		}else if(requestCode==1002){
			// hot stocks result
			String content = (String) data.get("content");
			// Same parsing as the 1001 branch, except each element is [symbol, integer count].
			// value2 is fixed to "0", and a non-integer count raises JSONException at getInt,
			// which ends the loop.
			if(content!=null&&content.startsWith("0~")){
				StringBuffer symbolBuffer = new StringBuffer(); 
				List<Map<String,String>> codeItems =  new ArrayList<Map<String,String>>();
				String dataContent = StringUtil.substringAfter(content,"~",1);
				try {
					JSONArray array = new JSONArray(dataContent);
					for(int i=0;i<array.length();i++){
						Map<String,String> codeItem = new HashMap<String,String>();
						JSONArray stockJsonArray = array.getJSONArray(i);
						String symbol = stockJsonArray.getString(0);
						int value1 = stockJsonArray.getInt(1);
						symbolBuffer.append(",").append(symbol);
						codeItem.put("symbol", symbol);
						codeItem.put("value1", value1+"");
						codeItem.put("value2", "0");
						codeItems.add(codeItem);					
					}
					if(symbolBuffer.length()>0){
						String codes = symbolBuffer.toString().substring(1);
						StockDbHelper stockDb = new StockDbHelper(this);
						stockDb.open();
						List<StockInfo> stocks = stockDb.findStocks(codes);
						stockDb.db.close();
						for(int i=0;i<codeItems.size();i++){
							Map<String,String> codeItem = codeItems.get(i);
							String symbol = codeItem.get("symbol");
							for(int j=0;j<stocks.size();j++){
								StockInfo stock = stocks.get(j);
								String curSymbol = stock.type + stock.code;
								if((curSymbol).equals(symbol)){
									codeItem.put("stockCode", stock.code);
									codeItem.put("stockName", stock.name);
									codeItem.put("stockType", stock.type);
									symbolsBuffer.append(",").append(curSymbol);
									namesBuffer.append(",").append(stock.name);
									typesBuffer.append(",").append(stock.type);
									break;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				items.addAll(codeItems);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Resets the rows and all three buffers together so the buffers stay parallel with later
	 * results; the adapter is notified so the list empties at once.
	 */
	public static void clearResults(SelectedHotActivity activity){
		activity.items.clear();
		activity.adapter.notifyDataSetChanged();
		activity.symbolsBuffer.setLength(0);
		activity.namesBuffer.setLength(0);
		activity.typesBuffer.setLength(0);
	}
	
	/**
	 * Builds get_hot_incr?pg_num=0&count=<input> on the server URL, always for the first page,
	 * with the input text appended as typed. The stored cookie, possibly null, is passed to the
	 * task, and request code 1001 routes the reply to the matching branch of onResponse.
	 */
	public static void loadIncreaseRank(SelectedHotActivity activity){
		SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = settings.getString("cookie", null);
		String goPageNumberStr = "0";
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl((Context) activity));
		url.append("get_hot_incr?");
		url.append("pg_num=");
		url.append(goPageNumberStr);
		url.append("&count=");
		url.append(activity.increaseCountInput.getText().toString());
		new HttpTask(activity,1001).execute(url.toString(),cookie);
	}
	
	/**
	 * Same request shape as loadIncreaseRank, but for get_hot_stock with count and dn taken from
	 * their inputs, under request code 1002.
	 */
	public static void loadHotStocks(SelectedHotActivity activity){
		SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = settings.getString("cookie", null);
		String goPageNumberStr = "0";
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl((Context) activity));
		url.append("get_hot_stock?");
		url.append("pg_num=");
		url.append(goPageNumberStr);
		url.append("&count=");
		url.append(activity.countInput.getText().toString());
		url.append("&dn=");
		url.append(activity.dnInput.getText().toString());
		new HttpTask(activity,1002).execute(url.toString(),cookie);
	}
	
	@Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
   		// Positions beyond items open nothing.
   		if(position>=items.size()){
   			return;
   		}   		
       	Map<String,String> item = items.get(position);
       	if(item!=null){
       		String symbol = item.get("symbol");
       		String name = item.get("stockName");
       		String type = item.get("stockType");
       		Intent intent=new Intent();
       		intent.putExtra("com.ngb.stock.symbol", symbol);
       		intent.putExtra("com.ngb.stock.stockName", name);
       		intent.putExtra("com.ngb.stock.stockType", type);
       		// The lists are passed only when the symbol buffer holds more than its leading comma;
       		// substring(1) drops that comma from each of the three.
       		if(symbolsBuffer.length()>1){
       			intent.putExtra("com.ngb.stock.symbols", symbolsBuffer.toString().substring(1));
       			intent.putExtra("com.ngb.stock.stockNames", namesBuffer.toString().substring(1));
       			intent.putExtra("com.ngb.stock.stockTypes", typesBuffer.toString().substring(1));
       		}       		
       		// The inherited dbHelper may be null, and then the access is not recorded.
       		if(dbHelper!=null){
       			dbHelper.recordAccess(symbol);
       		}
       		intent.setClass(this,StockPageActivity.class);
    		startActivity(intent);	
       	}
        super.onListItemClick(l, v, position, id);
    }
}
