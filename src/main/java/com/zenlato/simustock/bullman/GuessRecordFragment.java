/*
 * Shows a paged list of a user's rise/fall guesses. loadData requests page pageNum as task 1001,
 * onResponse checks the reply code, and parseRecords appends rows to allRecords; the newest page
 * is then copied into shownRecords, which backs GuessRecordAdapter. In mode 1 (personal home page)
 * the first five records of the first page wait in hiddenRecords behind a header until the
 * activity's entrustLoaded flag is set. A successful task 1006 reply sets that flag, removes the
 * header and puts the hidden rows back in front. onScroll fetches the next page at the list end
 * unless loading or noMoreData.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.PersonalTradingCenterActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 猜拉升记录
 *
 */
public class GuessRecordFragment extends BaseListFragment implements
AbsListView.OnScrollListener {
	private static int[] rowIds = { R.id.username,R.id.guess_ud_time };
	private SimpleAdapter adapter;
	private ListView listView;
	private View headerView,footerView;
	private LinearLayout nodataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMsg;
	private String[] keys = { "username","guessTime" }; 
	/**
	 * Every parsed record from all pages in arrival order; onResponse takes the newest page out of
	 * it by pageNum.
	 */
	private List allRecords = new ArrayList();
	/**
	 * Rows actually displayed; package-visible because the adapter and the click listener index
	 * into it.
	 */
	List shownRecords = new ArrayList();
	/**
	 * First-page records held back in mode 1 until entrustLoaded is set; they are never cleared
	 * except by reset.
	 */
	private List hiddenRecords = new ArrayList();
	/**
	 * Next page to request. loadData sends the current value and then increments it, so while a
	 * response is handled pageNum-1 is the page just received.
	 */
	private int pageNum = 0;
	private int pageSize = 20;
	private boolean noMoreData = false;
	private boolean loading = false;
	int mode = 0; //0 - 拉升竞猜  1 - 牛人猜涨跌个人行为记录

	
	/**
	 * The reply payload holds records separated by | and ten fields per record separated by _.
	 * After splitting, each & in the username is replaced by _.
	 */
	private void  parseRecords(String json) {
		String[] responses = json.split("\\|");
		Map row = null;
		for(String response : responses){
			// A record with fewer than ten fields throws ArrayIndexOutOfBoundsException at the
			// field reads below.
			String[] data = response.split("_");
				row = new HashMap();
				String username = data[0].replace("&", "_");
				String userLevel = data[1];
				String vipLevel = data[2];
				String stockSymbol = data[3];
				String direction = data[4];
				String guessPrice = data[5];
				String beanNum = data[6];
				String timeGap = data[7];
				String guessTime = data[8];
				String guessStatus = data[9];
				
				row.put("username", username);
				userLevel = "LV"+userLevel;
				row.put("userLevel", userLevel);
				row.put("vipLevel", vipLevel);
				row.put("orientation", direction);
				row.put("guessPrice", guessPrice);
				row.put("beanNum", beanNum);
				row.put("timeGap", timeGap);
				row.put("guessTime", guessTime);
				row.put("guessStatus", guessStatus);
				
				// Without a database helper the method returns at once, dropping this and all
				// remaining records and skipping the noMoreData check.
				if(activity.dbHelper == null){
					return;
				}
				// The stock name and market come from the local stock table, through the returned
				// Trade's account and market values.
				Trade t = activity.dbHelper.getStock(stockSymbol);
				row.put("stockSymbol", stockSymbol);
				row.put("stockName", t.getAccount());
				String stockType = t.getMarket();
				row.put("stockType", stockType);
				allRecords.add(row);
		}
		// A page shorter than pageSize counts as the last; for example, 20 requested and 7
		// received sets noMoreData.
		if(responses.length<pageSize){
			noMoreData = true;
		}
	}
	
	@Override
	public final void onResponse(Map data, int taskId){
		super.onResponse(data, taskId);
		// A null map means the request failed. loading is cleared so a later scroll can request
		// again, but pageNum stays advanced.
		if (data == null) {
			footerView.setVisibility(View.INVISIBLE);
			loading = false;
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		}else{
			if (taskId == 1001){
				String json = (String)data.get("content");
				List tmpList = new ArrayList();
				if(json!=null){
					// The body is a response code, then ~, then the payload. Code 0 carries
					// records. Code 1 shows dialog 7001, and any other code shows dialog 9999;
					// both use the payload as the message.
					String[] parts = json.split("~");
					String others = "";
					if(parts.length>1)
						others = parts[1];
					String respCode = parts[0];
					if("0".equals(respCode)){ //成功
						if(others == null || "".equals(others)){
							noMoreData = true;
						}else{
							parseRecords(others);
						}
					}else if("1".equals(respCode)){
						DialogMessage.message = others;
						noMoreData = true;
						activity.showDialog(7001);
					}else {
						DialogMessage.message = others;
						noMoreData = true;
						activity.showDialog(9999);
					}
					if(!allRecords.isEmpty()){
						if(mode == 1){
							// pageNum-1 == 0 means the first page just arrived. Until
							// entrustLoaded is set, indexes 0 to 4 go to hiddenRecords and the
							// rest are shown.
							if(pageNum-1 == 0){
								for(int i = 0;i<allRecords.size();i++){
									Map r = (Map)allRecords.get(i);
									if(((UserPersonalHomePageActivity)activity).entrustLoaded){
										tmpList.add(r);
									}else{
										if(i<5){
											hiddenRecords.add(r);
										}else{
											tmpList.add(r);
										}
									}
								}
							}else{
								// A later page is the tail of allRecords from
								// (pageNum-1)*pageSize; for example, after the second request
								// pageNum is 2, so indexes from 20 are added.
								for(int i =(pageNum-1)*pageSize; i<allRecords.size();i++){
									tmpList.add((Map)allRecords.get(i));
								}
							}
						}else{
							for(int i =(pageNum-1)*pageSize; i<allRecords.size();i++){
								tmpList.add((Map)allRecords.get(i));
							}
						}
						
					}
				}
				if(mode == 1){
					int headerCount = listView.getHeaderViewsCount();
					String headerLog = "handle data.....header count = "+headerCount;
					// Removes the header once entrust data is loaded, which also ends the one-row
					// offset used by GuessRecordClickListener.
					if(((UserPersonalHomePageActivity)activity).entrustLoaded && headerCount > 0){
						listView.removeHeaderView(headerView);
					}
				}
				footerView.setVisibility(View.INVISIBLE);
				shownRecords.addAll(tmpList);
				adapter.notifyDataSetChanged();
				// An empty allRecords means no record has arrived on any page, so the footer
				// switches from loading to the no-data message.
				if(!allRecords.isEmpty()){
					 footerView.setVisibility(View.INVISIBLE);
				}else{
					footerView.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.VISIBLE);
					if(mode == 0){
						alertMsg.setText("当前没有猜涨跌记录，您可以在股票游戏界面参与！");
					}else if(mode == 1){
						alertMsg.setText("当前没有猜涨跌记录！");
					}
					loadingLayout.setVisibility(View.INVISIBLE);
				}
				loading = false;
				
			}else if(taskId == 1006){
				String json = (String)data.get("content");
				if(json!=null){
					// A 0~ reply reveals the hidden records. Both activity flags are set and the
					// header is removed. hiddenRecords are put ahead of the shown rows, restoring
					// their order in the first page.
					if(json.startsWith("0~")){
						String msg = json.substring(json.indexOf("~")+1);
						ToastUtil.showShort(activity, msg);
						((UserPersonalHomePageActivity)activity).positionLoaded = true;
						((UserPersonalHomePageActivity)activity).entrustLoaded = true;
						listView.removeHeaderView(headerView);
						List all = new ArrayList();
						all.addAll(hiddenRecords);
						all.addAll(shownRecords);
						shownRecords.clear();
						shownRecords.addAll(all);
						adapter.notifyDataSetChanged();
					}else if(json.startsWith("1~")){
						DialogMessage.message = json.substring(json.indexOf("~")+1);
						activity.showDialog(7001);
					}else if(json.startsWith("5~")){
						// A 5~ reply is shown through dialog 6004, with the activity's own
						// dialogMessage field, and only when the activity is a MyBaseActivity.
						if(activity instanceof MyBaseActivity){
							((MyBaseActivity)activity).dialogMessage = json.substring(json.indexOf("~")+1);
							((MyBaseActivity)activity).showDialog(6004);
						}
					} else {
						DialogMessage.message = json.substring(json.indexOf("~")+1);
						activity.showDialog(9999);
					}
				}
				
			}
		}
	}
	
	@Override
	public final void initViews() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// The host activity picks the mode, and any other host leaves mode at 0. Only the personal
		// home page builds the header and takes userName from the activity.
		if (activity instanceof UserPersonalHomePageActivity) {  //个人主页
			mode = 1;
			userName = ((UserPersonalHomePageActivity) activity).userName;
			headerView = inflater
					.inflate(R.layout.buy_perm_user_action, null);
			TextView tv = (TextView) headerView.findViewById(R.id.desc);
			tv.setText("最新几条猜涨跌记录被隐藏");
			Button button = (Button) headerView.findViewById(R.id.btn);
			button.setOnClickListener(new GuessHeaderClickListener(this));
		} else if(activity instanceof PersonalTradingCenterActivity){
			mode = 0;
		} 
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		nodataLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_loading);
		alertMsg = (TextView) footerView.findViewById(R.id.alert_msg);// 加载数据时消息
		adapter = new GuessRecordAdapter(this,activity, shownRecords, keys,
				rowIds);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		// Header and footer are added before setAdapter, which older Android versions require.
		// Passing false keeps them from being selectable.
		listView.addFooterView(footerView, null, false);
		if(mode == 1){
			listView.addHeaderView(headerView,null,false);
		}
		listView.setAdapter(adapter);
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new GuessRecordClickListener(this));
		super.initViews();
	}

	@Override
	public final void reset() {
		shownRecords.clear();
		allRecords.clear();
		hiddenRecords.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
		pageSize = 20;
		noMoreData = false;
		loading = false;
	}


	@Override
	public final void loadData() {
		if(mode == 1){
			int headerCount = listView.getHeaderViewsCount();
			String headerLog = "loaddata.....header count = "+headerCount;
			if(((UserPersonalHomePageActivity)activity).entrustLoaded && headerCount > 0){
				listView.removeHeaderView(headerView);
			}
		}
		
		loading = true;
		footerView.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", 0);
		
		// With no user name from the activity, the logged-in user's stored name is used.
		if(userName == null || "".equals(userName)){
			userName = sp.getString("user_name", null);
		}
		
		if(userName!=null){
			StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(activity));
			// pageNum++ sends the current page and then advances it; the first request sends 0.
			url.append(ApiPaths.userGuessListPath).append("uname=")
			.append(URLEncoder.encode(userName)).append("&pg_num=")
			.append(pageNum++).append("&count=")
			.append(pageSize);
			String cookie = sp.getString("cookie", null);
			new HttpTask(this, 1001).execute(url.toString(), cookie);
		}else{
			// With no user name, loading is left true, so onScroll does not request again until
			// reset.
			footerView.setVisibility(View.INVISIBLE);
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		super.loadData();
		super.loadData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断是否滚动到底部
		if (!noMoreData && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0 && !loading) {
			footerView.setVisibility(View.VISIBLE);
			loadData();
		} 

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
