/*
 * Fragment that pages through recent actions of users the logged-in user follows, using request
 * code 415. Each action's text gets a stock name looked up in the local database. The fragment is
 * its own scroll listener: reaching the list end calls loadData while no load is pending and more
 * data is expected. loadData sends pageNum and then increments it, and a null reply decrements it
 * again. items is package-visible and is handed to ActionListAdapter and ActionItemClickListener.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.db.StockDbHelper;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.constants.DialogMessage;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceActionList extends BaseListFragment implements
		AbsListView.OnScrollListener {
	private static int[] columnIds = new int[] { R.id.msg };

	private SimpleAdapter adapter;

	private ListView listView;

	private View footerView;
	private TextView alertMsg;
	private LinearLayout nodataLayout;
	private LinearLayout loadingLayout;
	private String[] fieldKeys = new String[] { "userAction"};

	List items = new ArrayList();

	private int pageNum = 0;

	private int pageSize = 20;

	private boolean noMoreData = false;

	private boolean loading = false;

	/**
	 * Records are separated by "|" and fields by "^", in the order name, action template, action
	 * type, stock code. Records with fewer than four fields are skipped.
	 */
	private List parseActions(String content) {
		List result = new ArrayList();
		String[] tokens = content.split("\\|");
		for (String t : tokens) {
			String[] fields = t.split("\\^");
			if (fields.length < 4) {
				continue;
			}
			Map o = new HashMap();
			o.put("userName", fields[0]);
			String stockName = null;
			String userAction = fields[1];
			String stockCode=fields[3];
			// When the code is that literal, the "stockname-" marker is just removed. Otherwise
			// "stockname" is replaced by the stored trade's account value, or by the code itself
			// if there is no trade. For example, "bought stockname" with code 600000 and no record
			// gives "bought 600000".
			if(stockCode!=null && "某股票".equals(stockCode)){
				stockName = userAction.replace("stockname-", "");
			}else{
				StockDbHelper dbHelper = activity.dbHelper;
				if(dbHelper==null){
					// With no database helper, userAction is null, and SimpleAdapter binds it as
					// empty text.
					stockName = null;
				}
				else{
					Trade trade = dbHelper
							.getStock(stockCode);
					if (trade != null && !"".equals(trade.getAccount())) {
						stockName = userAction.replace("stockname", trade
								.getAccount());
					} else {
						stockName = userAction.replace("stockname", stockCode);
					}
				}
			}
			o.put("userAction", stockName);
			o.put("userActionType", fields[2]);
			result.add(o);
		}
		// Counts every token, including skipped ones, so a page of malformed records still counts
		// as full-sized.
		if (tokens.length < pageSize) {
			this.noMoreData = true;
		}
		return result;
	}

	@Override
	public final void onResponse(Map response, int requestCode) {
		super.onResponse(response, requestCode);
		// A null reply is handled for any request code. Undoing the page increment and clearing
		// loading lets the next scroll retry the same page.
		if(response == null){
			footerView.setVisibility(View.INVISIBLE);
			pageNum--;
			loading = false;
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		}else if(requestCode == 415){
			List actions = new ArrayList();
			String sContent = (String) response.get("content");
			if (sContent != null) {
				// Same "status~payload" format as the fans list. An empty payload after "0" ends
				// paging.
				String[] tokens = sContent.split("~");
				String obj = "";
				if(tokens.length>1){
					obj = tokens[1];
				}
				if ("0".equals(tokens[0])) {
					if(obj == null || "".equals(obj)){
						noMoreData = true;
					}else{
						actions = parseActions(obj); 
					}
				} else if ("1".equals(tokens[0])) {
					noMoreData = true;
					String message = obj;
					DialogMessage.message = message;
					activity.showDialog(7001);
				} else {
					noMoreData = true;
					String message = obj;
					DialogMessage.message = message;
					activity.showDialog(9999);
				}
			}
			items.addAll(actions);
			adapter.notifyDataSetChanged();
			// Checks the whole list, not the current page, so the no-data message appears only
			// when nothing at all has been loaded.
			if(items.isEmpty()){
				footerView.setVisibility(View.VISIBLE);
				nodataLayout.setVisibility(View.VISIBLE);
				alertMsg.setText("当前没有关注对象的任何动态！");
				loadingLayout.setVisibility(View.INVISIBLE);
			}else{
				footerView.setVisibility(View.INVISIBLE);
			}
			loading = false;
		}
	}

	@Override
	public final void initViews() {
		super.initViews();
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		nodataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		alertMsg = (TextView)footerView.findViewById(R.id.alert_msg);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		
		adapter = new ActionListAdapter(this, activity, items, fieldKeys, columnIds);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.addFooterView(footerView,null, false);
		listView.setAdapter(adapter);
		// The footer stays hidden until loadData shows its loading state.
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ActionItemClickListener(this));
	}

	@Override
	public final void reset() {
		items.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
		pageSize = 20;
		noMoreData = false;
		loading = false;
	}

	@Override
	public final void loadData() {
		// Set first so that scroll callbacks during this call do not start a second request.
		this.loading = true;
		footerView.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences settings = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		String userName = settings.getString("user_name", null);
		String cookie = settings.getString("cookie", null);
		if (userName != null) {
			StringBuffer sb = new StringBuffer();
			// The user name is URL-encoded, and pg_num takes pageNum before it is incremented: the
			// first call sends 0.
			sb.append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.followLastOpPath).append("uname=")
					.append(URLEncoder.encode(userName)).append("&pg_num=").append(
							pageNum++).append("&count=").append(pageSize);
			new HttpTask(this, 415).execute(new String[] { sb.toString(),
					cookie });
		} else {
			// Not logged in. The flag is reset and the page number is left unchanged, so paging
			// starts correctly after a login.
			footerView.setVisibility(View.INVISIBLE);
			this.loading = false;
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		// Runs in both branches, after the request has been started or the login prompt shown.
		super.loadData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Same end-of-list test as FriendScrollListener, but there is no finished flag here.
		if (!noMoreData) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				if(totalItemCount > 0){
					boolean loadMore = !loading;
			        if(loadMore){
		                footerView.setVisibility(View.VISIBLE);
		                loadData();
			        }
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
