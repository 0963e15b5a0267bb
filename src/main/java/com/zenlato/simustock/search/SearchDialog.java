/*
 * Stock search, shown as the title bar's dialog 8002 and as SearchStockActivity. A code, name or
 * pinyin abbreviation typed in the input lists the matching stocks of the local database; an empty
 * input lists the latest searches and the hot stocks kept in the SEARCH preferences (entries
 * ",symbol_name_type"). A tap records the stock in latest_search and opens StockPageActivity with
 * source '2' and the searchType of the list it pages through.
 */
package com.zenlato.simustock.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.constants.SearchType;
import com.zenlato.db.StockDbHelper;
import com.zenlato.portfolio.Trade;
import com.zenlato.simustock.R;
import com.zenlato.simustock.StockPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDialog implements TextWatcher, AdapterView.OnItemClickListener {

	final Activity context;
	final List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
	SimpleAdapter adapter;
	Dialog dialog;

	public SearchDialog(Activity context) {
		this.context = context;
	}

	public Dialog showDialog(Activity activity) {
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(createView());
		dialog.show();
		return dialog;
	}

	public View createView() {
		View rootView = context.getLayoutInflater().inflate(R.layout.search_stock_main, null);
		((EditText) rootView.findViewById(R.id.symbol_input_text)).addTextChangedListener(this);
		adapter = new SimpleAdapter(context, results, android.R.layout.simple_list_item_2,
				new String[] { "stockName", "symbol" }, new int[] { android.R.id.text1, android.R.id.text2 });
		ListView listView = (ListView) rootView.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		search("");
		return rootView;
	}

	// Same choice of column as AddMyStockFilterQueryProvider: digits match the code, lowercase
	// letters the pinyin abbreviation, anything else the name.
	void search(String key) {
		results.clear();
		if (key.length() == 0) {
			SharedPreferences sp = context.getSharedPreferences("SEARCH", Context.MODE_PRIVATE);
			addHistory(sp.getString("latest_search", null), SearchType.LATEST_SEARCH);
			addHistory(sp.getString("hot_search", null), SearchType.HOT_SEARCH);
		} else {
			StockDbHelper ds = new StockDbHelper(context);
			ds.open();
			if (key.matches("-?\\d+\\.?\\d*")) {
				Cursor c = ds.db.query(true, "t_stock", new String[] { "_id", "name", "type" },
						"code like ?", new String[] { "%" + key + "%" }, null, null,
						"latest_access_date desc, access_num desc", "100");
				while (c.moveToNext()) {
					add(c.getString(0), c.getString(1), c.getString(2), SearchType.LATEST_SEARCH);
				}
				c.close();
			} else {
				List<Trade> stocks = key.matches("[a-z0-9*-]+$") ? ds.searchStocksBySimpleName(key, 100)
						: ds.searchStocksByName(key, 100);
				for (Trade t : stocks) {
					add(t.getOrderId(), t.getAccount(), t.getMarket(), SearchType.LATEST_SEARCH);
				}
			}
			ds.db.close();
		}
		adapter.notifyDataSetChanged();
	}

	void addHistory(String content, SearchType type) {
		if (content != null && content.length() > 1) {
			for (String s : content.substring(1).split(",")) {
				String[] stock = s.split("_");
				add(stock[0], stock[1], stock[2], type);
			}
		}
	}

	void add(String symbol, String name, String type, SearchType searchType) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("symbol", symbol);
		item.put("stockName", name);
		item.put("stockType", type);
		item.put("searchType", searchType);
		results.add(item);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> item = results.get(position);
		String symbol = (String) item.get("symbol");
		String stockName = (String) item.get("stockName");
		String stockType = (String) item.get("stockType");
		// newest first, without an older entry of the same stock, at most latest_search_stock_num
		SharedPreferences sp = context.getSharedPreferences("SEARCH", Context.MODE_PRIVATE);
		StringBuilder latest = new StringBuilder().append(',').append(symbol).append('_')
				.append(stockName).append('_').append(stockType);
		int num = Integer.parseInt(context.getString(R.string.latest_search_stock_num)) - 1;
		for (String s : sp.getString("latest_search", "").split(",")) {
			if (num > 0 && s.length() > 0 && !s.startsWith(symbol + "_")) {
				latest.append(',').append(s);
				num--;
			}
		}
		sp.edit().putString("latest_search", latest.toString()).commit();
		StockDbHelper ds = new StockDbHelper(context);
		ds.open();
		ds.recordAccess(symbol);
		ds.db.close();

		Intent intent = new Intent();
		intent.putExtra("com.ngb.stock.source", '2');
		intent.putExtra("com.ngb.stock.symbol", symbol);
		intent.putExtra("com.ngb.stock.stockName", stockName);
		intent.putExtra("com.ngb.stock.stockType", stockType);
		intent.putExtra("com.ngb.stock.searchType", (SearchType) item.get("searchType"));
		// StockPageActivity.onNewIntent takes a search made from the stock page itself
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(context, StockPageActivity.class);
		context.startActivity(intent);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void afterTextChanged(Editable s) {
		search(s.toString().trim());
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
