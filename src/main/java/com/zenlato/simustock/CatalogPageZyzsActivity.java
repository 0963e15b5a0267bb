/*
 * Shows a fixed set of market indexes as a colored list with a long-press option to add an index
 * to the watchlist. PageLoadTask fetches quotes for the codes in indexCodes off the UI thread,
 * turns each quote into a string map and swaps the maps into stockList. CatalogAdapter binds those
 * maps to the row views and colors the price columns. The context-menu handlers read stockList by
 * position, so the list must match what the adapter last displayed. onNewIntent clears the list
 * and reloads it.
 */
package com.zenlato.simustock;

import com.zenlato.common.DialogFactory;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.TrendColor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.entity.QuoteSummary;
import com.zenlato.protocol.NetworkClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重要指数目录页面
 * 
 */
public class CatalogPageZyzsActivity extends MyBaseActivity {
	/**
	 * Item id shared by onCreateContextMenu, which adds the item, and onContextItemSelected, which
	 * dispatches on it.
	 */
	private static final int MENU_ADD_WATCHLIST = 11;

	public ListView listView;
	public ListAdapter listAdapter;
	/**
	 * Rows backing the adapter; each map holds the columnKeys entries plus "symbol" and
	 * "stockType", and a successful load replaces the whole list.
	 */
	public List<Map<String, String>> stockList = new ArrayList<Map<String, String>>();	
	
	public View footerView;
	/**
	 * indexCodes, indexNames and indexTypes are parallel comma-separated lists: entry j of each
	 * describes the same index, so all three must keep the same count and order.
	 */
	public String indexCodes = "sh000001,sz399001,sz399006,sz399005,sh000300,sh000016,sh000132,sh000133,sh000010,sh000009,sh000002,sh000003,sh000012";
	public String indexNames = "上证指数,深证成指,创业板指,中小板指,沪深300,上证50,上证100,上证150,上证180,上证380,A股指数,B股指数,国债指数";
	public String indexTypes = "zs,zs,zs,zs,zs,zs,zs,zs,zs,zs,zs,zs,zs";

	private boolean isLoading;
	
	/**
	 * Keeps the timeout toast to at most once per activity instance, however many loads fail.
	 */
	private boolean networkTimeoutShown;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResources();
		setupLayout(R.layout.catalog_page_main,true,true);
		titleView.setText("重要指数");
		refreshLayout.setOnClickListener(new OnRefreshClickListener(this));		
		findViewById(R.id.title_change_ratio_iv).setVisibility(View.INVISIBLE);	
		footerView = getLayoutInflater().inflate(R.layout.footer_loading, null);		
		// columnKeys and columnViewIds are field initializers, so they are already set here even
		// though they are declared further down.
		listAdapter = new CatalogAdapter(this,
										 stockList,
										 R.layout.catalog_page_row,
										 columnKeys,
										 columnViewIds);
		listView = (ListView) findViewById(android.R.id.list);	
		// The footer is not selectable; PageLoadTask shows it while loading and hides it
		// afterwards.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(listAdapter);
		listView.setFocusableInTouchMode(false);
		listView.setOnItemClickListener(new OnRankItemClickListener(this));
		registerForContextMenu(listView);
		
		loadIndexes();
	}
	/**
	 * Each call builds a new task because an AsyncTask instance can be executed only once.
	 */
	public final void loadIndexes() {
		new PageLoadTask().execute();
	}
	public final void refreshIndexes(){
		new PageLoadTask().execute();
	}
	/**
	 * Parallel to columnViewIds: key i fills view i. Some keys repeat so that several views in one
	 * row show the same value.
	 */
	public String[] columnKeys = new String[] {
			"stockName",
			"stockCode",
			"lastPrice",
			"changeRatio",
			"changeValue",
			"volumn",
			"turnover",
			"preClose",
			"todayOpen",
			"tadayHigh",
			"todayLow",
			"swing",
			"changeHandRatio",
			"priceEarningRatio",
			"rankIndex",
			"stockName",
			"stockName",
			"stockCode",			
			"stockCode",
			"stockName",
			"stockCode",
			"rankIndex"
	};
	public int[] columnViewIds = new int[] {
			R.id.stock_name,
			R.id.stock_code,
			R.id.last_price,
			R.id.change_ratio,
			R.id.change_value,
			R.id.volumn,
			R.id.turnover,
			R.id.pre_close,
			R.id.today_open,
			R.id.today_high,
			R.id.today_low,
			R.id.swing,
			R.id.change_hand_ratio,
			R.id.price_earning_ratio,
			R.id.rank_index,
			R.id.rank_under_name1,
			R.id.rank_under_name2,
			R.id.rank_under_code1,
			R.id.rank_under_code2,
			R.id.stock_name2,
			R.id.stock_code2,
			R.id.rank_index1
	};
	private class CatalogAdapter extends SimpleAdapter{
		public CatalogAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {			
			super(context, data, resource, from, to);			
		}
		@Override
        public View getView(int position, View convertView, ViewGroup parent){
            View v = super.getView(position, convertView, parent);
            
            //设置界面文本颜色
            TextView[] tvs = new TextView[columnViewIds.length];
            for(int i=0;i<columnViewIds.length;i++) {
            	tvs[i]=(TextView) v.findViewById(columnViewIds[i]);
            }
            Map<String,String> row = stockList.get(position);
            Double lastPrice = Double.parseDouble(row.get("lastPrice"));
            // changeRatio is stored with a trailing "%", e.g. "1.25%" becomes "1.25" and parses to
            // 1.25.
            Double changeRatio = Double.parseDouble(row.get("changeRatio").substring(0,row.get("changeRatio").length()-1));
            Double changeValue = Double.parseDouble(row.get("changeValue"));
            Double preClose = Double.parseDouble(row.get("preClose"));
            Double todayOpen = Double.parseDouble(row.get("todayOpen"));
            Double todayHigh = Double.parseDouble(row.get("tadayHigh"));
            Double todayLow = Double.parseDouble(row.get("todayLow"));
            // Price columns are colored by TrendColor from a comparison with the previous close;
            // the change columns are colored from their own value.
            tvs[2].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(preClose,lastPrice)));
            tvs[3].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(changeRatio)));
            tvs[4].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(changeValue)));
            tvs[8].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(preClose,todayOpen)));
            tvs[9].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(preClose,todayHigh)));
            tvs[10].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(preClose,todayLow)));
            
            return v;
        }
	}
	private class PageLoadTask extends AsyncTask<Void, Void, Void> {
		List<QuoteSummary> results = null;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
			refreshIcon.setVisibility(View.GONE);		
			setProgressBarIndeterminateVisibility(true);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
		}
		@Override
		public Void doInBackground(Void... params) {			
			// A null result is what onPostExecute treats as a network failure.
			results = NetworkClient.fetchQuotes(context,
					 	 			      indexCodes);
			
			return null;
		}
		@Override
		public void onPostExecute(Void v) {
			if(results==null) {
				if(!networkTimeoutShown) {
					networkTimeoutShown = true;
					ToastUtil.showShort(CatalogPageZyzsActivity.this,"网络连接超时，请检查网络连接！");
				}
			} else {
			    int len = results.size();
			    // An empty result leaves the current rows in place.
			    if(len>0) {
			    	List<Map<String,String>> resultList = new ArrayList<Map<String,String>>();
			    	String[] codes = indexCodes.split(",");
			    	String[] names = indexNames.split(",");
			    	String[] types = indexTypes.split(",");
			    	for(int i=0;i<len;i++) {
						StringBuilder sb = new StringBuilder();
						QuoteSummary qi = results.get(i);
			    		Map<String,String> item = new HashMap<String,String>();
			    		String symbol = qi.getSymbol();
			    		item.put("symbol", symbol);
			    		// Linear lookup of the quote's symbol in indexCodes; a symbol not in that
			    		// list gets no stockName or stockType.
			    		for(int j=0;j<codes.length;j++) {
			    			if(symbol.equals(codes[j])) {
			    				item.put("stockName", names[j]);
			    				item.put("stockType", types[j]);
			    				break;
			    			}
			    		}					    		
			    		// Drops the two-letter exchange prefix, e.g. "sh000001" becomes "000001".
			    		item.put("stockCode", symbol.substring(2));
			    		item.put("lastPrice", qi.getLastPrice());
			    		item.put("changeRatio", sb.append(qi.getChangeRatio()).append("%").toString());sb.setLength(0);
			    		item.put("changeValue", qi.getChangeValue());
			    		item.put("volumn", ChineseUnitFormatter.format(qi.getVolume()));
			    		item.put("turnover",ChineseUnitFormatter.format2(qi.getTurnover()));
			    		item.put("preClose", qi.getPreClose());
			    		item.put("todayOpen", qi.getTodayOpen());
			    		item.put("tadayHigh", qi.getTodayHigh());
			    		item.put("todayLow", qi.getTodayLow());
			    		item.put("swing", sb.append(qi.getSwing()).append("%").toString());sb.setLength(0);
			    		item.put("changeHandRatio", sb.append(qi.getChangeHandRatio()).append("%").toString());sb.setLength(0);
			    		item.put("priceEarningRatio", qi.getPriceEarningRatio());
			    		// Ranks come from pageIndex, which is reset to 0 once the rows are stored,
			    		// so each load numbers its rows from 1. For example, 13 quotes get ranks 1
			    		// to 13.
			    		item.put("rankIndex", sb.append(++pageIndex).append("").toString());sb.setLength(0);			    		
			    		resultList.add(item);
			    	}
			    	// stockList changes only here, on the UI thread, and the adapter is told right
			    	// away.
			    	if(!resultList.isEmpty()) {
			    		stockList.clear();
			    		pageIndex=0;
			    		stockList.addAll(resultList);
			    		((SimpleAdapter)listAdapter).notifyDataSetChanged();
			    	}
			    	
			    }
			}
			
			super.onPostExecute(v);
			setProgressBarIndeterminateVisibility(false);
			progressBar.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.INVISIBLE);
			isLoading = false;
		}
	}
	public int pageIndex;
	
	@Override
	public void onCreateContextMenu(ContextMenu menu,
									View view,
									ContextMenu.ContextMenuInfo menuInfo) {
		// The header is set only when the menu comes from a list row, whose position indexes
		// stockList.
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {		
			AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)menuInfo;			
			int i = info.position;
			String itemValue = stockList.get(i).get("stockName");  
			String stockName = itemValue;				
	        menu.setHeaderTitle(stockName);
		}
		menu.add(Menu.NONE,
				 MENU_ADD_WATCHLIST,
				 1,
				 "加入自选");
		super.onCreateContextMenu(menu, view, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ADD_WATCHLIST: {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
				int i = info.position;				
				Map<String,String> itemData =  stockList.get(i);
				// Passes the full prefixed symbol, not the shortened stockCode shown in the row.
				String stockCode = itemData.get("symbol");
				String stockName = itemData.get("stockName");
				String stockType = itemData.get("stockType");
				DialogFactory.addStock(CatalogPageZyzsActivity.this,dbHelper,stockCode,stockName,stockType);
			    return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Clears the rows and resets the rank counter before reloading, so the list is empty until
		// the new data arrives.
		stockList.clear();
		pageIndex = 0;
		((SimpleAdapter)listAdapter).notifyDataSetChanged();
		loadIndexes();
		super.onNewIntent(intent);
	}
}
