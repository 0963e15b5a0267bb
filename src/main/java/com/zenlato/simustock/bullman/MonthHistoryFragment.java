/*
 * Shows a user's monthly return history. loadData requests page pageNum as task 1001. onResponse
 * parses the JSON reply, fills four summary texts from income_ratio, and appends the parsed rows
 * to rows, which backs MonthHistoryAdapter. HistoryScrollListener calls loadData again at the list
 * end. reset clears the summaries, rows and paging for a fresh load.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  牛人历史月收益率
 */
public class MonthHistoryFragment extends BaseListFragment {
	private static int[] columnIds = {R.id.date,R.id.sh_ratio, R.id.sz_ratio,R.id.month_ratio};
	/**
	 * Resolved in initViews and read by MonthHistoryAdapter to colour ratios by sign.
	 */
	int upColor;
	int downColor;
	private SimpleAdapter adapter;
	private ListView listView;
	private LinearLayout nodataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMsg;
	private int pageOffset;
	private LayoutInflater inflater;
	private int pageNum=0;
	private int pageSize=20;
	
	View footerView;
	boolean refreshing = false;//是否处于正在刷新状态
	private String[] fieldKeys = {"date","shRatio","szRatio","monthRatio" };
	/**
	 * Displayed rows shared with the adapter; the same-named locals in parseHistory and onResponse
	 * are separate per-page lists.
	 */
	List rows = new ArrayList();
	boolean noMoreData = false;
	boolean loading = false;
	
	private TextView summaryText1, summaryText2, summaryText3, summaryText4;
	
	@SuppressWarnings("unchecked")
	private List parseHistory(JSONArray jsonArray){
		List rows = new ArrayList();
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONArray jo = jsonArray.optJSONArray(i);
			String sumRatio = jo.optString(1);
			String shRatio = jo.optString(2);
			String szRatio = jo.optString(3);
			String date = jo.optString(0);
			
			Map row = new HashMap();
			if(date!=null && date.length()>2)
				row.put(fieldKeys[0], date.substring(2));
			row.put(fieldKeys[1], shRatio+"%");
			row.put(fieldKeys[2], szRatio+"%");
			row.put(fieldKeys[3], sumRatio+"%");
			
			rows.add(row);
		}
		
		// Fewer entries than pageSize marks the last page.
		if(rows.size()<pageSize)
			noMoreData = true;
		return rows;
	 }

	@SuppressWarnings("unchecked")
	@Override
	public final void onResponse(Map data, int taskId) {
		if (taskId == 1001){
			if (data == null) {
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				// On network failure pageNum is stepped back, so the next scroll requests the same
				// page again.
				pageNum--;
				loading = false;
			}else{
				String json = (String)data.get("content");
				List rows = new ArrayList();
				// An empty or missing body is treated as the end of the data.
				if(json==null||"".equals(json)){
					noMoreData = true;
				}else{
					try {
						JSONObject json_data = new JSONObject(json);
						int err = json_data.optInt("error_code");
						String msg = json_data.optString("error");
						if (err == 0) {
							rows = parseHistory(json_data.optJSONArray("his_prof"));
							JSONArray income = json_data.optJSONArray("income_ratio");
							String sum3 = income.optString(0);
							String thisYear = income.optString(2);
							// The month figure is the yearly ratio divided by 12; for example, 24
							// gives 2 before formatting. Double.parseDouble throws
							// NumberFormatException on a non-numeric value, which the
							// JSONException catch does not cover.
							String thisMonth = Formats.twoDecimalFormat.format((Double.parseDouble(thisYear)/12));
							String median = income.optString(3);
							summaryText1.setText(sum3+"%");
							summaryText2.setText(median+"%");
							summaryText3.setText(thisMonth+"%");
							summaryText4.setText(thisYear+"%");
							// The month text takes the year's colour because its value is derived
							// from the year; the median text keeps its default colour.
							String sum3Color = TrendColor.colorOf(Double.parseDouble(sum3));
							String thisYearColor = TrendColor.colorOf(Double.parseDouble(thisYear));
							summaryText1.setTextColor(Color.parseColor(sum3Color));
							summaryText3.setTextColor(Color.parseColor(thisYearColor));
							summaryText4.setTextColor(Color.parseColor(thisYearColor));
						} else if(err == 1){ //未登陆
							noMoreData = true;
							DialogMessage.message = msg;
							activity.showDialog(7001);
						}else{
							noMoreData = true;
							DialogMessage.message = msg;
							activity.showDialog(9999);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						noMoreData = true;
						ToastUtil.showShort(activity, "网络异常，请稍后重试！");
					}
				}
				if(!rows.isEmpty()){
					 footerView.setVisibility(View.INVISIBLE);
				}else{
					// pageNum is 1 only after the first request, so the no-data message appears
					// only when the first page is empty. An empty later page just hides the
					// footer.
					if(noMoreData && pageNum==1){
						if(rows.isEmpty()){
							footerView.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.VISIBLE);
							alertMsg.setText("当前无数据");
							loadingLayout.setVisibility(View.INVISIBLE);
						}
					}else{
						footerView.setVisibility(View.INVISIBLE);
					}
				}
				
				// this.rows is the field; the local rows is the page just parsed, and it is empty
				// on any error.
				this.rows.addAll(rows);
				adapter.notifyDataSetChanged();
				loading = false;
			}
		}
	}

	
	/**
	 * Must run before loadData or reset, which use the footer, adapter and summary views set up
	 * here.
	 */
	@Override
	public final void initViews() {
		upColor = activity.getResources().getColor(R.color.C_STOCK_UP);
		downColor = activity.getResources().getColor(R.color.C_STOCK_DOWN);
		inflater = activity.getLayoutInflater();
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		nodataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertMsg = (TextView)footerView.findViewById(R.id.alert_msg);//加载数据时消息
		adapter = new MonthHistoryAdapter(this,activity, rows, fieldKeys, columnIds);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.addFooterView(footerView,null,false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new HistoryScrollListener(this));
		
		summaryText1 = (TextView)rootView.findViewById(R.id.tv1);
		summaryText2 = (TextView)rootView.findViewById(R.id.tv2);
		summaryText3 = (TextView)rootView.findViewById(R.id.tv3);
		summaryText4 = (TextView)rootView.findViewById(R.id.tv4);
	}


	@Override
	public final void reset() {
		// Summary texts show a dash until the next successful reply fills them.
		summaryText1.setText(" -");
		summaryText2.setText(" -");
		summaryText3.setText(" -");
		summaryText4.setText(" -");
		rows.clear();
		adapter.notifyDataSetChanged();
		pageOffset=0;
		pageNum = 0;
		pageSize=20;
		noMoreData = false;
		loading = false;
	}


	@Override
	public final void loadData() {
		footerView.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loading = true;
		SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = sp.getString("cookie", null);
		
		// getUserName comes from the base fragment. With no user, dialog 7001 asks for login and
		// loading is cleared, but the footer stays visible with its loading row.
		if(getUserName()!=null){
			StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(activity));
			// pageNum++ sends the current page and advances it, so the first response arrives with
			// pageNum 1.
			url.append(ApiPaths.hisProfitPath).append("uname=")
			.append(URLEncoder.encode(getUserName())).append("&type=month")
			.append("&pg_num=").append(pageNum++).append("&count=")
			.append(pageSize);
			new HttpTask(this, 1001).execute(url.toString(),cookie);
		}else{
			loading = false;
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
	}

}
