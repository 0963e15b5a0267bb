/*
 * Shows an accuracy-ranked list of users one page at a time. loadData requests page pageNum (then
 * increments it) with action 419. onResponse parses that page with parseBullList, appends it to
 * rows and refreshes the adapter, and a footer shows either a loading or a no-data state. Follow,
 * unfollow, track and untrack results come back as actions 411, 412, 433 and 434 and change the
 * flags of the row at selectedPosition. initViews must run before loadData or reset, because both
 * use the footer views and the adapter it creates.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.search.UserNameApi;
import com.zenlato.simustock.tool.ToolTraceDarenActivity;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BullManRankFragment extends BaseListFragment {
	
	/**
	 * Paired by index with rowKeys: the value under key i is bound to view i. For example,
	 * "sumIncomeRatio" goes to R.id.tv1.
	 */
	private static int[] rowViewIds = { R.id.bull_man, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, 
		R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8 };

	private String[] rowKeys = {"bullName", "sumIncomeRatio", "tradeWinRatio", "monthIncomeRatio", "avgYearIncomeRatio", 
		"tradeNum", "avgTradeNum", "firstTradeDate", "latestTradeDate"};	
	private SimpleAdapter adapter;
	private ListView listView;
	List rows = new ArrayList();
	View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMsg;
	int selectedPosition;
	
	private LayoutInflater inflater=null;
	
	/**
	 * Index of the next page to request. loadData post-increments it, so while the first page's
	 * response is handled it equals 1; a failed request decrements it so the same page is
	 * requested again.
	 */
	private int pageNum = 0;
    private int pageSize = 20;
    /**
     * Set when a page comes back shorter than pageSize, empty or with an error, and cleared only
     * by reset.
     */
    boolean noMoreData = false;
    boolean loadingMore = false;
    boolean stopped = false;
	
	/**
	 * Each element is a positional JSON array: 0 name, 1 id, 2 total ratio, 3 month ratio, 4
	 * average yearly ratio, 5 win ratio, 6 and 7 first and latest trade dates, 8 and 9 trade
	 * counts, 10 focus flag, 11 track flag.
	 */
	private List parseBullList(JSONArray jsonArray) {
		List list = new ArrayList();
		for (int i=0;i<jsonArray.length();i++) {
			JSONArray rowArray = jsonArray.optJSONArray(i);
			String bullName = rowArray.optString(0);
			String bullId = rowArray.optString(1);
			String sumIncomeRatio = rowArray.optString(2);
			String monthIncomeRatio = rowArray.optString(3);
			String avgYearIncomeRatio = rowArray.optString(4);
			// Index 3 is discarded and the monthly value is recomputed from the yearly one. For
			// example, "24.6" / 12 = 2.05, shown as "2.05%". A non-numeric value throws
			// NumberFormatException, which onResponse catches, so the whole page is dropped.
			monthIncomeRatio = Formats.twoDecimalFormat.format(Double.parseDouble(avgYearIncomeRatio)/12);
			String tradeWinRatio = rowArray.optString(5);
			String firstTradeDate = rowArray.optString(6);
			String latestTradeDate = rowArray.optString(7);
			String tradeNum = rowArray.optString(8);
			String avgTradeNum = rowArray.optString(9);
			String focus = rowArray.optString(10);
			String track = rowArray.optString(11);
			
			Map map = new HashMap();
			map.put("bullName", bullName);
			map.put("bullId", bullId);
			map.put("sumIncomeRatio", sumIncomeRatio+"%");
			map.put("monthIncomeRatio", monthIncomeRatio+"%");
			map.put("avgYearIncomeRatio", avgYearIncomeRatio+"%");
			map.put("tradeWinRatio", tradeWinRatio+"%");
			map.put("tradeNum", tradeNum);
			map.put("avgTradeNum", avgTradeNum);
			map.put("firstTradeDate", firstTradeDate);
			map.put("latestTradeDate", latestTradeDate);
			map.put("focus", focus);
			map.put("track", track);
			
			String sumIncomeRatioColor = TrendColor.colorOf(Double.parseDouble(sumIncomeRatio));
			// Coloured from the yearly ratio. The displayed monthly value is that ratio divided by
			// 12, so its sign, and therefore its colour, matches.
			String monthIncomeRatioColor = TrendColor.colorOf(Double.parseDouble(avgYearIncomeRatio));
			String avgYearIncomeRatioColor = TrendColor.colorOf(Double.parseDouble(avgYearIncomeRatio));
			map.put("sumIncomeRatioColor", sumIncomeRatioColor);
			map.put("monthIncomeRatioColor", monthIncomeRatioColor);
			map.put("avgYearIncomeRatioColor", avgYearIncomeRatioColor);
			
			list.add(map);
		}
		// A short page marks the end of the data. For example, 13 rows with pageSize 20 sets
		// noMoreData, and so does an empty page.
		if (list.size()<pageSize) {
			noMoreData = true;
		}
		return list;
	}
	
	@Override
	public final void onResponse(Map map, int actionId) {

		// 411, 412 and 434 share one pattern: UserNameApi.handleUnameResult decides success, then
		// the flag of the row at selectedPosition is flipped. selectedPosition must therefore
		// still point at the row the request was made for.
		if (actionId == 411) {
			boolean ok = UserNameApi.handleUnameResult(activity, map);
			if (ok) {
				((Map)rows.get(selectedPosition)).put("focus","Y");
	    		adapter.notifyDataSetChanged();
	    		ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if (actionId == 412) {	//取消关注
			boolean ok = UserNameApi.handleUnameResult(activity, map);
			if (ok) {
				((Map)rows.get(selectedPosition)).put("focus","N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消关注成功！");
			}
		} else if (actionId == 434) {
			boolean ok = UserNameApi.handleUnameResult(activity, map);
			if (ok) {
				((Map)rows.get(selectedPosition)).put("track","N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
		} else if (actionId == 433) {
			// Content has the form "code~message". Because "11~" does not start with "1~", a code
			// of 11 reaches its own branch and opens ToolTraceDarenActivity. Only code 0 marks the
			// row as tracked.
			if (map == null) {
		    	ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		    	return;
		    }
			String content = (String)map.get("content");
			if(content != null){
				if (content.startsWith("0~")) {
					content = content.substring(content.indexOf("~") + 1);
					((Map)rows.get(selectedPosition)).put("track","Y");
					adapter.notifyDataSetChanged();
					StockDialogs.showFollowSuccessDialog(activity);
				}
				else if(content.startsWith("1~")) {
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					activity.showDialog(7001);
				}
				else if(content.startsWith("11~")) {
					Intent intent=new Intent(activity ,ToolTraceDarenActivity.class);
					activity.startActivity(intent);
					return;
				}
				else {
					// When there is no "~", indexOf returns -1 and substring(0) shows the whole
					// content as the message.
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					activity.showDialog(9999);
				}
			}
		}
		
		else if (actionId == 419) {
			
			// Network failure: the page counter is rolled back and loadingMore is cleared, so the
			// next scroll retries the same page.
			if (map == null) {
		    	ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		    	
		    	footerView.setVisibility(View.INVISIBLE);
		    	pageNum--;
		    	loadingMore = false;
		    	return;
		    }
			
			String content = (String)map.get("content");
			List pageRows = new ArrayList();
			if (content == null || "".equals(content)) {
				noMoreData = true;
			} else {
				try {
					JSONObject json = new JSONObject(content);
					// optInt returns 0 when "error_code" is missing, so a reply without it is
					// parsed as a successful page.
					int errorCode = json.optInt("error_code");
					String errorMsg = json.optString("error");
					if (errorCode == 0) {
						pageRows = parseBullList(json.optJSONArray("data"));
					} else if (errorCode == 1) {
						noMoreData = true;
						com.zenlato.constants.DialogMessage.message=errorMsg;
						activity.showDialog(7001);
					} else {
						noMoreData = true;
						com.zenlato.constants.DialogMessage.message=errorMsg;
						activity.showDialog(9999);
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
	    	if (!pageRows.isEmpty()) {
	    		footerView.setVisibility(View.INVISIBLE);
	    	} else { //No more data
	    		// Only an empty first page that is also marked as the end shows the no-data
	    		// message. In every other case the footer is hidden.
	    		if (noMoreData && pageNum == 1) {
	    			if (pageRows.isEmpty()) {
		    			footerView.setVisibility(View.VISIBLE);
		    			noDataLayout.setVisibility(View.VISIBLE);
		    			alertMsg.setText("数据处理中，稍后再试。");
					    loadingLayout.setVisibility(View.INVISIBLE);
	    			}
		    	} else {
		    		footerView.setVisibility(View.INVISIBLE);
		    	}
	    	}
			
			// loadingMore is cleared only here and in the network-failure branch, so every 419
			// response must reach one of them.
			rows.addAll(pageRows);
			adapter.notifyDataSetChanged();
            loadingMore = false;
		}
		
		
	}

	@Override
	public final void initViews() {
		//Init footer view
		inflater=activity.getLayoutInflater();
		footerView=inflater.inflate(R.layout.footer_nodata_and_loading,null);
		noDataLayout=(LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout=(LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertMsg=(TextView)footerView.findViewById(R.id.alert_msg);
		
		adapter = new BullManSelectAdapter(this, activity, rows, rowKeys, rowViewIds);
		
		listView = (ListView)rootView.findViewById(android.R.id.list);
		// The footer is added before setAdapter, which older Android versions require, and it is
		// not selectable.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BullRankClickListener(this));
		listView.setOnScrollListener(new LoadMoreScrollListener(this, (byte) 0));
	}
	
	@Override
	public final void reset() {
		rows.clear();
		adapter.notifyDataSetChanged();
		selectedPosition = 0;
		pageNum = 0;
		pageSize = 20;
        noMoreData = false;
        loadingMore = false;
	}
	
	@Override
	public final void loadData() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
	    loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences userInfo = activity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie=userInfo.getString("cookie", null);
		StringBuffer sb=new StringBuffer();
		sb.append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.accuracyRankPath);
		sb.append("type=accuracy&pg_num=").append(pageNum++).append("&count=").append(pageSize);
		loadingMore = true;
		new HttpTask(this, 419).execute(new String[] {sb.toString(),cookie});
	}

}
