/*
 * Shows a paged list of recent trades in one stock, named by the symbol given through setArgs.
 * loadData requests a page tagged 425 with the symbol, page number and page size. onResponse
 * parses each record into a row map, appends it and clears the loading flag. onScroll starts the
 * next page when the last row is visible. setArgs must run before loadData, because
 * URLEncoder.encode throws on a null symbol.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新交易动态
 * 
 */
public class StockActionFragment extends BaseListFragment implements AbsListView.OnScrollListener{
	/**
	 * Stock symbol taken from the first setArgs argument and URL-encoded into every page request.
	 */
	private String symbol;
	
	private ListView listView;
	
	private SimpleAdapter adapter;
	
	private String[] keys = new String[] {
		"userName",
		"userLevel",
		"date",
		"time",
		"type",
		"volumn",
		"price"
	};
	
	private static int[] columnIds = new int[] {
		R.id.stock_name,
		R.id.stock_code,
		R.id.exchange_date,
		R.id.exchange_time,
		R.id.exchange_type,
		R.id.exchange_volumn,
		R.id.exchange_price
	};
	
	List items = new ArrayList();
	
	private View footerView;	
	
	//当前请求的页号
	private int pageIndex = 0;
	
	//页尺寸
	private final static int DEFAULT_NUM = 20;
	/**
	 * Rows requested per page; a parsed page with fewer records ends the paging.
	 */
	private int pageSize = DEFAULT_NUM;	
	
	/**
	 * Set by a short, empty or failed page; onScroll stops requesting pages until reset.
	 */
	private boolean noMoreData = false;
	
	/**
	 * True from loadData until the page reply is handled, so scrolling cannot start overlapping
	 * requests.
	 */
	private boolean loading = false;	

	/**
	 * Records are separated by '|' and fields by '^': user name, level, price, volume, timestamp
	 * and side. The timestamp is cut at fixed offsets: characters 0 to 9 give the date and 11 to
	 * 18 give the time, so it needs at least 19 characters in a form like yyyy-MM-dd HH:mm:ss.
	 * Side "B" maps to "买入", and anything else to "卖出".
	 */
	private List parseList(String content) {
		final List list = new ArrayList();
		final String[] userArray = content.split("\\|");
		for (String userDetail : userArray) {
			String[] userSegs = userDetail.split("\\^");
			final Map map = new HashMap();
			map.put("userName", userSegs[0]);
			map.put("userLevel", userSegs[1]);
			map.put("price", userSegs[2]);
			map.put("volumn", userSegs[3]);
			
			String date = userSegs[4].substring(0, 10);
			String time = userSegs[4].substring(11, 19);
			map.put("date", date);
			map.put("time", time);
			String type = null;
			if("B".equals(userSegs[5])){
				type = "买入";
			}else{
				type = "卖出";
			}
			map.put("type", type);
			
			list.add(map);
		}
		// A page shorter than pageSize is the last one: with pageSize 20, twelve records set
		// noMoreData.
		if(userArray.length < pageSize){
			noMoreData = true;
		}
		return list;
	}
	
	@Override
	public final void onResponse(Map resultMap, int reqId) {
		if (reqId == 425) {
			if (resultMap == null) {
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
				List localList = new ArrayList();
				String contentStr = (String) resultMap.get("content");
				if (contentStr != null) {
					// Replies have the form "status~payload". "0" is success, with an empty
					// payload ending the paging. "1" shows dialog 7001, and any other status shows
					// dialog 9999, with the payload as the message.
					String[] responseArr = contentStr.split("~");
					String content = "";
					if (responseArr.length > 1) {
						content = responseArr[1];
					}					
					if ("0".equals(responseArr[0])) {
						if (content == null || "".equals(content)) {
							noMoreData = true;
						} else {
							localList = parseList(content);
						}
					}else if("1".equals(responseArr[0])){
						noMoreData = true;
						DialogMessage.message = content;
						activity.showDialog(7001);
					}else{
						noMoreData = true;
						DialogMessage.message = content;
						activity.showDialog(9999);
					}
				}
				items.addAll(localList);
				adapter.notifyDataSetChanged();		
				// Hidden after every handled page reply, whatever its status, so the spinner never
				// stays up once the request is done.
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}
		}
		// The base handler runs after the page handling for every request id.
		super.onResponse(resultMap, reqId);
	}
	
	@Override
	public final void setArgs(Object... args){
		// Only the first argument is read, and it must be a String; when no arguments are given,
		// symbol keeps its previous value.
		if(args != null && args.length > 0){
			this.symbol = (String)args[0];
		}
		super.setArgs(args);
	}
	
	@Override
	public final void initViews(){
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_loading, null);
		
		adapter = new StockActionAdapter(this, activity, items, keys, columnIds);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		
		listView.addFooterView(footerView, null, false);
		
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(this);	
		
		listView.setOnItemClickListener(new StockActionClickListener(this));
		
		super.initViews();
	}

	@Override
	public final void reset(){
		items.clear();
		adapter.notifyDataSetChanged();
		
		pageIndex = 0;
		pageSize = DEFAULT_NUM;
		noMoreData = false;
		loading = false;
	}
	
	@Override
	public final void loadData(){
		loading = true;
		footerView.setVisibility(View.VISIBLE);	
		
		SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", 0);
		
		if(userName == null || "".equals(userName)){
			userName = settings.getString("user_name", null);
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(UrlBuilder.getServerUrl(activity));
		sb.append(ApiPaths.stockExchangesPath);
		sb.append("symbol=");
		sb.append(URLEncoder.encode(this.symbol));	
		// The page number is sent and then incremented: the first call asks for pg_num=0, the next
		// for 1.
		sb.append("&pg_num=").append(pageIndex++);
		sb.append("&count=").append(pageSize);
		
		String cookie = settings.getString("cookie", null);
		
		new HttpTask(this, 425).execute(new String[]{sb.toString(), cookie});	
		
		super.loadData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!noMoreData) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			// The footer alone makes the count 1, so "> 1" waits until at least one trade row is
			// present before paging further.
			if (lastInScreen >= totalItemCount && totalItemCount > 1) {
				if (!loading) {
					// Shown before loadData so the spinner appears even before the request is
					// built.
					footerView.setVisibility(View.VISIBLE);
					loadData();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
	}
}
