/*
 * Shows a paged list of users the current user tracks, with win ratios and follow and track
 * toggles. initViews builds the list with a header, a footer that switches between a loading panel
 * and a no-data panel, and FriendAdapter2. loadData requests one page tagged 409, and onScroll
 * asks for the next page once the last row is on screen. onResponse appends parsed pages to items
 * and also applies the results of follow (411), unfollow (412) and untrack (434) requests to the
 * row at position. The loading and noMoreData flags gate paging, and reset clears the list and
 * paging state before a fresh load.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.zenlato.simustock.MyFriendActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.search.UserNameApi;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的好友
 * 
 */
public class FriendListFragment extends BaseListFragment implements AbsListView.OnScrollListener{
	private ListView listView;
	private SimpleAdapter adapter;
	
	private TextView emptyText;
	private LinearLayout emptyLayout;
	private LinearLayout loadingLayout;
	
	private String[] keys = new String[] {
		"index",
		"userName",
		"winRatio"
	};
	
	private static int[] columnIds = new int[] {
		R.id.index,
		R.id.user_name,
		R.id.win_ratio
	};
	
	List items = new ArrayList();
	/**
	 * onResponse edits or removes items.get(position) for follow, unfollow and untrack replies, so
	 * this must hold the affected row's index by the time that reply arrives.
	 */
	int position;
	private View footerView;
	
	//当前请求的页号
	private int pageIndex = 0;
	
	//页尺寸
	private final static int DEFAULT_NUM = 20;
	/**
	 * Rows requested per page; a parsed page with fewer records marks the end of the data.
	 */
	private int pageSize = DEFAULT_NUM;	
	
	/**
	 * Set once a short, empty or failed page arrives; stops onScroll from requesting more pages
	 * until reset.
	 */
	private boolean noMoreData = false;
	
	/**
	 * True while a page request is outstanding, so scrolling does not start a second one.
	 */
	private boolean loading = false;	

	/**
	 * Records are separated by '|' and fields by '^': name, win ratio, follow flag, track flag.
	 * "amy^12.5^Y^N" becomes a map with winRatio "12.5%", focus "Y" and track "N". A record with
	 * fewer than four fields throws ArrayIndexOutOfBoundsException.
	 */
	private List parseList(String content) {
		final List list = new ArrayList();
		final String[] userArray = content.split("\\|");
		for (String userDetail : userArray) {
			String[] userSegs = userDetail.split("\\^");
			final Map map = new HashMap();
			map.put("userName", userSegs[0]);	
			String winPercent = userSegs[1] + "%";
			map.put("winRatio", winPercent);
			map.put("focus", userSegs[2]);
			map.put("track", userSegs[3]);
			
			list.add(map);
		}
		
		// A page shorter than pageSize is the last one: with pageSize 20, seven records set
		// noMoreData.
		if(userArray.length < pageSize){
			noMoreData = true;
		}
		return list;
	}
	
	@Override
	public final void onResponse(Map resultMap, int reqId) {
		super.onResponse(resultMap, reqId);
		if (reqId == 409) {
			if (resultMap == null) {
				loading = false;
				footerView.setVisibility(View.INVISIBLE);
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
				List localList = new ArrayList();
				String contentStr = (String) resultMap.get("content");
				if (contentStr != null) {
					// Replies have the form "status~payload". Status "0" is success with a
					// possibly empty payload. Status "1" shows dialog 7001, the dialog loadData
					// shows when no user is stored. Any other status shows dialog 9999. Both
					// failure dialogs use the payload as their message. A reply without '~' leaves
					// content empty.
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
				// Appended rather than replaced, since each reply is the next page; only reset
				// clears items.
				items.addAll(localList);
				adapter.notifyDataSetChanged();		
				// An empty list after a reply turns the footer into the no-data panel with
				// guidance text and hides the loading spinner.
				if(items.isEmpty()){
					footerView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setGravity(Gravity.LEFT);
					emptyText.setText("您现在还没有追踪任何人，您可以去牛人榜中将牛人加为追踪对象。" +
						"加追踪之后，系统将实时消息提醒您所追踪对象的所有操作，让您不遗漏追踪对象的每一个操作！");
					loadingLayout.setVisibility(View.INVISIBLE);
				}else{
					footerView.setVisibility(View.INVISIBLE);
				}
				// Cleared last so onScroll can request the next page only after this one is in the
				// list.
				loading = false;
			}
		}else if (reqId == 411){
			// The local focus flag changes only when handleUnameResult reports success, so the
			// button flips without reloading the page.
			if(UserNameApi.handleUnameResult(activity, resultMap)){
				((Map)items.get(position)).put("focus", "Y");
				adapter.notifyDataSetChanged();
				if(activity instanceof MyFriendActivity){
					((MyFriendActivity)activity).adjustCount(1, 1);
				}
				ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if(reqId == 412){
			if(UserNameApi.handleUnameResult(activity, resultMap)){
				((Map)items.get(position)).put("focus", "N");
				adapter.notifyDataSetChanged();
				if(activity instanceof MyFriendActivity){
					((MyFriendActivity)activity).adjustCount(1, -1);
				}
				ToastUtil.showShort(activity, "取消关注成功！");
			}
		} else if(reqId == 434){
			if(UserNameApi.handleUnameResult(activity, resultMap)){
				// A successful untrack removes the row entirely, so every later row moves up one
				// index.
				items.remove(position);
				adapter.notifyDataSetChanged();
				if(activity instanceof MyFriendActivity){
					((MyFriendActivity)activity).adjustCount(2, -1);
				}
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
		}
	}
	
	@Override
	public final void initViews(){
		super.initViews();
		LayoutInflater inflater = activity.getLayoutInflater();
		// The footer holds both the no-data layout and the loading layout; loadData and onResponse
		// toggle which one shows.
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);		
		
		emptyLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		emptyText = (TextView)emptyLayout.findViewById(R.id.alert_msg);		
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		
		View headerView = inflater.inflate(R.layout.my_friend_header, null);
		
		adapter = new FriendAdapter2(this, activity, items, keys, columnIds);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		
		// Header and footer are added before setAdapter and are not selectable; the header shifts
		// click positions by one, which FriendItemClickListener2 compensates for.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		
		listView.setAdapter(adapter);
		// Kept hidden until the first loadData.
		footerView.setVisibility(View.INVISIBLE);
		
		listView.setOnScrollListener(this);
		
		listView.setOnItemClickListener(new FriendItemClickListener2(this));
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
		emptyLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", 0);
		String userName = settings.getString("user_name", null);		
		String cookie = settings.getString("cookie", null);		
		
		// Without a stored user name no request is sent; the footer is hidden and dialog 7001
		// shows a login prompt.
		if(userName != null){
			StringBuffer sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(activity));
			sb.append(ApiPaths.traceRankPath);
			sb.append("uname=").append(URLEncoder.encode(userName)).append("&");
			sb.append("type=").append("sum").append("&");
			// The page number is sent and then incremented, so the first request asks for pg_num=0
			// and the next for 1.
			sb.append("pg_num=").append(pageIndex++).append("&");
			sb.append("count=").append(pageSize);
			
			// Sends the URL with the stored cookie; onResponse handles the reply under request id
			// 409.
			new HttpTask(this, 409).execute(new String[]{sb.toString(), cookie});	
		}else{
			footerView.setVisibility(View.INVISIBLE);
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		
		super.loadData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!noMoreData) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			// Fires when the end of the visible range reaches the total count, which includes the
			// header and footer: first 5 plus 10 visible is 15, and 15 >= 15 requests the next
			// page.
			if (lastInScreen >= totalItemCount && totalItemCount > 0) {
				if (!loading) {
					loadData();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
	}
}
