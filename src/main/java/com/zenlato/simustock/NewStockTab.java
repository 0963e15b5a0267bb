/*
 * A tab of the new-stock page: the new shares of one kind (type "apply", "wait" or "list", the
 * values of NewStockActivity.EXTRA_TYPE) from newStockPath, as JSON {error_code, error, cur_date,
 * data:[[symbol, name, market type, issue price, apply symbol, issue volume, online issue volume,
 * industry PE, issue PE, max apply volume, max apply money, step date 0..3], ...]}. A row opens
 * NewStockPageActivity on that share.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.model.StockInfo;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewStockTab extends BaseListFragment implements AdapterView.OnItemClickListener {

	String type;
	String curDate;
	ArrayList<StockInfo> stocks = new ArrayList<StockInfo>();
	List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter;

	NewStockTab(String type) {
		this.type = type;
	}

	@Override
	public void initViews() {
		adapter = new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "symbol" }, new int[] { android.R.id.text1, android.R.id.text2 });
		ListView listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		String cookie = activity.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		String url = UrlBuilder.getServerUrl(activity) + ApiPaths.newStockPath + "type=" + type;
		new HttpTask(this, 1001).execute(url, cookie);
	}

	@Override
	public void reset() {
		stocks.clear();
		rows.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(Map result, int requestCode) {
		if (result == null) {
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			return;
		}
		String content = (String) result.get("content");
		if (content == null || "".equals(content)) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(content);
			if (jo.optInt("error_code") != 0) {
				DialogMessage.message = jo.optString("error");
				activity.showDialog(9999);
				return;
			}
			curDate = jo.optString("cur_date");
			JSONArray data = jo.optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONArray item = data.optJSONArray(i);
				String symbol = item.optString(0);
				StockInfo stock = new StockInfo(symbol, symbol.substring(2), item.optString(1), "", symbol.substring(0, 2), "");
				stock.symbol = symbol;
				stock.marketType = item.optString(2);
				stock.issuePrice = item.optString(3);
				stock.applySymbol = item.optString(4);
				stock.issueVolume = item.optString(5);
				stock.onlineIssueVolume = item.optString(6);
				stock.industryPe = item.optString(7);
				stock.issuePe = item.optString(8);
				stock.maxApplyVolume = item.optString(9);
				stock.maxApplyMoney = item.optString(10);
				stock.stepDate0 = item.optString(11);
				stock.stepDate1 = item.optString(12);
				stock.stepDate2 = item.optString(13);
				stock.stepDate3 = item.optString(14);
				stocks.add(stock);
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", stock.name);
				row.put("symbol", stock.code);
				rows.add(row);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, NewStockPageActivity.class);
		intent.putExtra("vo", stocks.get(position));
		intent.putExtra("vos", stocks);
		intent.putExtra("cur_date", curDate);
		intent.putExtra("cur_index", position);
		activity.startActivity(intent);
	}
}
