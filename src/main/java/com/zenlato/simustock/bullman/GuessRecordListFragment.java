/*
 * Shows, page by page, the users who guessed on one stock. setArgs supplies the symbol. loadData
 * builds a paged URL and starts an HttpTask with request id 1001. onResponse splits the reply into
 * row maps and appends them to records. onScroll calls loadData again when the list end comes into
 * view; the loading and noMoreData flags keep it from overlapping requests or reading past the
 * last page. reset clears rows and paging so the next load starts at page 0. The single footer
 * view is used both as the loading spinner and as the empty-list notice.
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
 * 显示股票查看猜股记录的Fragment
 */
public class GuessRecordListFragment extends BaseListFragment implements AbsListView.OnScrollListener {

	/**
	 * keys and columnIds pair up by index: username is shown in R.id.username and guessTime in
	 * R.id.guess_ud_time.
	 */
	private String[] keys = new String[] { "username", "guessTime" };
	private static int[] columnIds = new int[] { R.id.username, R.id.guess_ud_time };

	/**
	 * This list backs the adapter and is read by GuessRecordItemClickListener. Each change to it
	 * here is followed by notifyDataSetChanged.
	 */
	List records  = new ArrayList();
	private ListView listView;
	private View footerView;
	private LinearLayout noDataLayout,loadingLayout;
	private TextView alertText;
	private SimpleAdapter adapter;
	
	/**
	 * This is the next page to request. loadData post-increments it, so the first request sends
	 * pg_num=0 and the second sends pg_num=1.
	 */
	private int pageNumber = 0;
	private int pageSize = 20;
	private boolean noMoreData = false;
	private boolean loading = false;
	
	private String symbol;
	String category;

	@SuppressWarnings("unchecked")
	@Override
	public final void setArgs(Object... args) {
		// Both values are taken only when at least two args are given: args[0] is the symbol and
		// args[1] the category. Otherwise the earlier values stay.
		if(args!=null && args.length>1){
			symbol = (String)args[0];
			category = (String)args[1];
		}
		super.setArgs(args);
	}

	@Override
	public final void initViews() {
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_nodata_and_loading,
				null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertText = (TextView)footerView.findViewById(R.id.alert_msg);
		adapter = new GuessRowAdapter(this, activity, records, keys, columnIds);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		// The footer is added with isSelectable false, so it is not offered as a clickable list
		// item.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new GuessRecordItemClickListener(this));
		super.initViews();
	}

	@Override
	public final void reset() {
		records.clear();
		adapter.notifyDataSetChanged();
		this.pageNumber = 0;
		this.pageSize = 20;
		this.noMoreData = false;
		loading = false;
	}

	@Override
	public final void loadData() {
		loading = true;
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences preference = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		// userName comes from the base class. When it is null or empty, it is filled from the
		// saved user_name preference.
		if(userName==null || "".equals(userName)){
			userName = preference.getString("user_name", null);
		}
		String cookieValue = preference.getString("cookie", null);
		StringBuffer urlBuffer = new StringBuffer();
		String baseUrl = UrlBuilder.getServerUrl(activity);
		urlBuffer.append(baseUrl).append(ApiPaths.guessListPath);
		urlBuffer.append("symbol=").append(URLEncoder.encode(symbol));
		urlBuffer.append("&pg_num=").append(pageNumber++);
		urlBuffer.append("&count=").append(pageSize);
		HttpTask httpTask = new HttpTask(this, 1001);
		httpTask.execute(new String[] { urlBuffer.toString(), cookieValue });
		super.loadData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResponse(Map inputResultMap, int requestId) {
		if(1001 == requestId){
			if (inputResultMap == null) {
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
				ToastUtil.showShort(activity,"");
			} else {
				String content = (String) inputResultMap.get("content");
				List<Map> sub = new ArrayList();
				if(null != content){
					// The reply has the form status~payload. Status '0' is success with an
					// optional record payload. '1' and any other status stop paging and show a
					// dialog, 7001 or 9999, with the payload as its message.
					String[] resKeys = content.split("~");
					String contentStr = "";
					if(resKeys.length>1)
						contentStr = resKeys[1];
					if("0".equals(resKeys[0])){
			            // An empty payload on success means the server has no more pages.
			            if(contentStr==null || "".equals(contentStr)){
			            	noMoreData = true;
			            } else {
			            	sub = parseRecords(contentStr);
			            }
			        }else if("1".equals(resKeys[0])){
			        	noMoreData = true;
						DialogMessage.message = contentStr;
			            activity.showDialog(7001);
			        }else{//服务端报错
						noMoreData = true;
						DialogMessage.message = contentStr;
			            activity.showDialog(9999);
					}
				}
				// On every path except a successful parse, sub stays empty, so addAll adds nothing
				// and only the footer state changes.
				records.addAll(sub);
				// With at least one row the footer is hidden. With none, it switches from the
				// spinner to the no-records notice.
				if(!records.isEmpty()){
	            	footerView.setVisibility(View.INVISIBLE);
	            }else{
	            	footerView.setVisibility(View.VISIBLE);
	            	noDataLayout.setVisibility(View.VISIBLE);
	            	alertText.setText("当前没有任何猜涨跌记录！");
	            	loadingLayout.setVisibility(View.INVISIBLE);
	            }
				adapter.notifyDataSetChanged();
				loading = false;
			}
		}
		super.onResponse(inputResultMap, requestId);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastVisibleItem = firstVisibleItem+visibleItemCount;
		// totalItemCount counts the footer too, so totalItemCount>1 needs at least one data row
		// before scrolling loads another page.
		if(!noMoreData && lastVisibleItem>=totalItemCount && totalItemCount>1 && !loading){
			//即将放出list画面之外的元素
			footerView.setVisibility(View.VISIBLE);
			loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private List parseRecords(String stockRecords) {
		List newRecords = new ArrayList();
		// Records are split on '|' and fields on '_', so each record needs at least nine fields or
		// indexing record[8] throws. An '&' in the username is replaced with '_'.
		String[] recordItems = stockRecords.split("\\|");
		for(String recordItem : recordItems){
			String[] record = recordItem.split("_");
			Map map = new HashMap();
			map.put("username", record[0].replace("&", "_"));
			map.put("userLevel", record[1]+"");
			map.put("vipLevel", record[2]+"");
			map.put("orientation", record[3]);
			map.put("guessPrice", record[4]);
			map.put("beanNum", record[5]);
			map.put("timeGap", record[6]);
			map.put("guessTime", record[7]);
			map.put("guessStatus", record[8]);
			newRecords.add(map);
		}
		// A page shorter than pageSize is the last one. With pageSize 20, a payload of 7 records
		// sets noMoreData.
		if (recordItems.length < pageSize) {
			noMoreData = true;
		}
		return newRecords;
	}
}
