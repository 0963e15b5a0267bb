/*
 * Shows a paged ranking list sorted by the sortParam from setArgs, and handles server replies for
 * page loads and for follow and track actions. loadData builds a URL through getServiceUrl, which
 * advances the page number, then marks the fragment loading and starts an HttpTask. The page reply
 * reaches onResponse under code 1001, where parseBulls turns it into row maps that are appended to
 * bulls. The adapter and both listeners read that list. The click listeners set selectedIndex
 * before they send a request, and onResponse uses it to update that row's "focus" or "track" flag.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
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

public class BullManFragment extends BaseListFragment {

	/**
	 * Paired by index with keys: the name goes to bull_man and the eight figures go to tv1 through
	 * tv8.
	 */
	private static int[] rowIds = { R.id.bull_man, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4,
			R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8 };
	private SimpleAdapter adapter;
	private ListView listView;
	public String sortName;
	public String sortParam;
	View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	int selectedIndex;
	private LayoutInflater inflater;
	private String[] keys = { "bullName", "sumIncomeRatio", "tradeWinRatio",
			"monthIncomeRatio", "avgYearIncomeRatio", "tradeNum",
			"avgTradeNum", "firstTradeDate", "latestTradeDate" };
	List bulls = new ArrayList();
	/**
	 * The next page to request. getServiceUrl reads it and then increments it, so it is 1 once the
	 * first request has gone out.
	 */
	private int pageNum = 0;
	private int pageSize = 20;
	boolean noMoreData = false;
	boolean loading = false;
	boolean exhausted = false;

	@SuppressWarnings("rawtypes")
	private List parseBulls(JSONArray ja) {
		List bulls = new ArrayList();
		for (int i = 0; i < ja.length(); i++) {
			JSONArray jai = ja.optJSONArray(i);
			String bullName = jai.optString(0);
			String bullId = jai.optString(1);
			String sumIncomeRatio = jai.optString(2);
			String monthIncome = jai.optString(3);
			String yearIncomeRatio = jai.optString(4);

			// The monthly figure is the yearly ratio divided by twelve, so "24" gives 2.0 before
			// formatting. A non-numeric ratio throws NumberFormatException, which onResponse
			// catches.
			double dAYI = Double.parseDouble(yearIncomeRatio) / 12;
			String monthIncomeRatio = Formats.twoDecimalFormat.format(dAYI);
			String tradeWinRatio = jai.optString(5);
			String firstTradeDate = jai.optString(6);
			String latestTradeDate = jai.optString(7);
			String tradeNum = jai.optString(8);
			String avgTradeNum = jai.optString(9);
			String focus = jai.optString(10);
			String trace = jai.optString(11);
			Map map = new HashMap();
			map.put("bullName", bullName);
			map.put("bullId", bullId);
			map.put("sumIncomeRatio", sumIncomeRatio + "%");
			map.put("monthIncomeRatio", monthIncomeRatio + "%");
			map.put("avgYearIncomeRatio", yearIncomeRatio + "%");
			map.put("tradeWinRatio", tradeWinRatio + "%");
			map.put("tradeNum", tradeNum);
			map.put("avgTradeNum", avgTradeNum);
			map.put("firstTradeDate", firstTradeDate);
			map.put("latestTradeDate", latestTradeDate);
			map.put("focus", focus);
			map.put("track", trace);

			// the monthly and yearly columns share the colour of the yearly ratio
			String yearColor = TrendColor.colorOf(Double.parseDouble(yearIncomeRatio));

			String sumIncomeRatioColor = TrendColor.colorOf(Double
					.parseDouble(sumIncomeRatio));

			map.put("sumIncomeRatioColor", sumIncomeRatioColor);
			map.put("monthIncomeRatioColor", yearColor);
			map.put("avgYearIncomeRatioColor", yearColor);
			bulls.add(map);
		}
		// A page shorter than pageSize is treated as the last one. With pageSize 20, a page of 13
		// rows sets noMoreData and stops further scroll loads.
		if (bulls.size() < pageSize) {
			noMoreData = true;
		}
		return bulls;
	}

	@Override
	public final void onResponse(Map resultMap, int callbackCode) {
		// Codes 411 and 412 answer the follow button's requests. The row at selectedIndex changes
		// only when UserNameApi reports success.
		if (callbackCode == 411) {
			boolean followSuccess = UserNameApi.handleUnameResult(activity, resultMap);
			if (followSuccess) {
				((Map) bulls.get(selectedIndex)).put("focus", "Y");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if (callbackCode == 412) {
			boolean unfollowSuccess = UserNameApi.handleUnameResult(activity, resultMap);
			if (unfollowSuccess) {
				((Map) bulls.get(selectedIndex)).put("focus", "N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消关注成功！");
			}
		} else if (callbackCode == 434) {
			boolean unsubscribeSuccess = UserNameApi.handleUnameResult(activity, resultMap);
			if (unsubscribeSuccess) {
				((Map) bulls.get(selectedIndex)).put("track", "N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
		} else if (callbackCode == 433) {

			if (resultMap == null) {
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
				String content = (String) resultMap.get("content");
				if (content != null) {

					// The reply is a status prefix and a message split at the first "~". "0~"
					// marks the row tracked, "1~" shows the message in dialog 7001, "11~" opens
					// ToolTraceDarenActivity, and anything else uses dialog 9999. With no "~",
					// indexOf gives -1 and the whole text is shown.
					if (content.startsWith("0~")) {// 成功
						content = content.substring(content.indexOf("~") + 1);
						((Map) bulls.get(selectedIndex)).put("track", "Y");
						adapter.notifyDataSetChanged();
						StockDialogs.showFollowSuccessDialog(activity);
					} else if (content.startsWith("1~")) {
						DialogMessage.message = content.substring(content.indexOf("~") + 1);
						activity.showDialog(7001);
					} else if (content.startsWith("11~")) {
						Intent intent = new Intent(activity, ToolTraceDarenActivity.class);
						activity.startActivity(intent);
					} else {
						DialogMessage.message = content.substring(content.indexOf("~") + 1);
						activity.showDialog(9999);
					}
				}
			}
		} else if (callbackCode == 1001) {
			// Undoes getServiceUrl's increment so the next load asks for the same page, and clears
			// loading so scrolling can try again.
			if (resultMap == null) {
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				pageNum--;
				loading = false;
			} else {
				String content = (String) resultMap.get("content");
				List bulls = new ArrayList();
				if (content != null && !"".equals(content)) {
					try {
						JSONObject jo = new JSONObject(content);
						String error = jo.optString("error");
						int errorCode = jo.optInt("error_code");
						// error_code 0 carries the rows in "data". Code 1 or any other code ends
						// paging and shows the "error" text, in dialog 7001 or 9999.
						if (errorCode == 0) {
							JSONArray ja = jo.optJSONArray("data");
							bulls = parseBulls(ja);
						} else if (errorCode == 1) {
							noMoreData = true;
							DialogMessage.message = error;
							activity.showDialog(7001);
						} else {
							noMoreData = true;
							DialogMessage.message = error;
							activity.showDialog(9999);
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
						noMoreData = true;
						footerView.setVisibility(View.INVISIBLE);
					}
				} else {
					noMoreData = true;
				}
				if (!bulls.isEmpty()) {
					footerView.setVisibility(View.INVISIBLE);
				} else {
					// pageNum is 1 only after the first request, so the no-data message appears
					// only when the first page is empty. Later empty pages just hide the footer.
					if (noMoreData && pageNum == 1 && bulls.isEmpty()) {
						footerView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						this.alertText.setText("数据处理中，稍后再试。");
						loadingLayout.setVisibility(View.INVISIBLE);
					} else {
						footerView.setVisibility(View.INVISIBLE);
					}
				}
				// The local bulls holds only this page and is empty on failure. this.bulls is the
				// shared list.
				this.bulls.addAll(bulls);
				adapter.notifyDataSetChanged();
				loading = false;
			}
		}
	}
	private String getServiceUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(UrlBuilder.getServerUrl(activity));
		sb.append(ApiPaths.selNiurenPath);
		sb.append("sort=").append(sortParam);

		// Post-increment: the first call sends pg_num=0 and leaves pageNum at 1.
		sb.append("&pg_num=").append(pageNum++);
		sb.append("&count=").append(pageSize);
		return sb.toString();
	}


	@Override
	public final void setArgs(Object... params) {
		// With no arguments, sortName and sortParam keep their previous values.
		if (params != null && params.length > 0) {
			Map map = (Map) params[0];
			this.sortName = (String) map.get("SortName");
			this.sortParam = (String) map.get("SortParam");
		}
		super.setArgs(params);

	}

	@Override
	public final void initViews() {
		this.inflater = activity.getLayoutInflater();// UI布局
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_loading);
		this.alertText = (TextView) footerView.findViewById(R.id.alert_msg);

		adapter = new BullManAdapter3(this, activity, bulls, keys, rowIds);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		// 添加页脚
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BullClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	@Override
	public final void reset() {
		// Returns to an empty first page and clears both flags, so the scroll listener can load
		// again.
		bulls.clear();
		adapter.notifyDataSetChanged();
		this.selectedIndex = 0;
		this.pageNum = 0;
		this.pageSize = 20;
		this.noMoreData = false;
		this.loading = false;
	}

	@Override
	public final void loadData() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences preferences = this.activity
				.getSharedPreferences("USER_INFORMATION",
						Context.MODE_PRIVATE);
		String cookies = preferences.getString("cookie", null);
		// Each call advances pageNum, so it is made once per request.
		String serviceUrl = getServiceUrl();
		loading = true;
		// The task receives the URL and cookie and reports back to onResponse with code 1001.
		new HttpTask(this, 1001).execute(new String[]{serviceUrl, cookies});
	}

}
