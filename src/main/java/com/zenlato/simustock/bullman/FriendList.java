/*
 * Fragment that pages through a fans list from the server and handles follow and track actions on
 * its rows. loadData requests the current page and then advances pageNum. The reply with code 419
 * is parsed into row maps, which are appended to items. FriendScrollListener calls loadData again
 * when the end of the list is visible and no load is pending. Replies with codes 411/412
 * (follow/unfollow) and 433/434 (track/untrack) update the row at selectedIndex, which the click
 * listeners set before sending. items, selectedIndex, loading, noMoreData, finished and footerView
 * are package-visible so those listeners can use them.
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
import com.zenlato.simustock.MyFriendActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.search.UserNameApi;
import com.zenlato.simustock.tool.ToolTraceDarenActivity;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendList extends BaseListFragment {
	/**
	 * Matched by index to fieldKeys: "index" goes to R.id.index, "userName" to R.id.user_name and
	 * "winRatio" to R.id.win_ratio.
	 */
	private static int[] columnIds = new int[] { R.id.index,
		R.id.user_name, R.id.win_ratio };
	private SimpleAdapter adapter;
	private ListView listView;
	View footerView;
	private LinearLayout nodataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMsg;
	/**
	 * Index into items of the row whose button was tapped last. Action replies write their new
	 * flag into this row.
	 */
	int selectedIndex;
	private LayoutInflater inflater;
	private String[] fieldKeys = new String[] { "index", "userName", "winRatio"};
	/**
	 * Row maps with keys userName, winRatio, focus and track. The same list backs the adapter.
	 */
	List items = new ArrayList();

	/**
	 * Next page to request. loadData sends the current value and then increments it. A failed page
	 * reply decrements it so the same page is fetched again.
	 */
	private int pageNum = 0;
	private int pageSize = 20;
	boolean noMoreData = false;
	boolean loading = false;
	boolean finished = false;
    
	private int initialPage = 1;
	
    /**
     * Records are separated by "|" and fields by "^", in the order name, ratio, focus, track. For
     * example, "amy^3.2^Y^N|bob^-1^N^N" gives two rows, and amy's winRatio is "3.2%". A record
     * with fewer than four fields throws ArrayIndexOutOfBoundsException.
     */
    private List parseUsers(String content){
    	List result = new ArrayList();
    	String[] tokens = content.split("\\|");
    	for(String t: tokens){
    		String[] fields = t.split("\\^");
    		Map o = new HashMap();
    		o.put("userName", fields[0]);
    		String winRatio = fields[1]+"%";
    		o.put("winRatio", winRatio);
    		o.put("focus", fields[2]);
    		o.put("track", fields[3]);
    		result.add(o);
    	}
    	// A short page means the server has nothing more. Two records against a pageSize of 20
    	// stops further scroll loads.
    	if(tokens.length < pageSize){
    		noMoreData = true;
    	}
		return result;
    }
    
	@Override
	public final void onResponse(Map response, int requestCode) {
		if (requestCode == 411) {
			// handleUnameResult reports whether the server accepted the change. The row and the
			// counters change only on success.
			boolean focused = UserNameApi.handleUnameResult(activity, response);
			if(focused){
				Map o = (Map)this.items.get(selectedIndex);
				o.put("focus", "Y");
				adapter.notifyDataSetChanged();
				// adjustCount gets 1 for follow changes and 2 for track changes, and the second
				// argument is +1 or -1.
				if(activity instanceof MyFriendActivity){
					((MyFriendActivity)(activity)).adjustCount(1, 1);
				}
				ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if (requestCode == 412) {
			boolean unfocused = UserNameApi.handleUnameResult(activity, response);
			if(unfocused){
				Map o = (Map)this.items.get(selectedIndex);
				o.put("focus", "N");
				adapter.notifyDataSetChanged();
				if(activity instanceof MyFriendActivity){
					((MyFriendActivity)(activity)).adjustCount(1, -1);
				}
				ToastUtil.showShort(activity, "取消关注成功！");
			}
		}
		else if (requestCode == 434) {
			boolean tracked = UserNameApi.handleUnameResult(activity, response);
			if (tracked) {
				Map o = (Map)this.items.get(selectedIndex);
				o.put("track", "N");
				adapter.notifyDataSetChanged();
				if(activity instanceof MyFriendActivity){
					((MyFriendActivity)(activity)).adjustCount(2, -1);
				}
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
		} else if (requestCode == 433) {
			// Track replies are parsed here by prefix. "0~" is success, "1~" shows dialog 7001,
			// "11~" opens ToolTraceDarenActivity, and anything else shows dialog 9999 with the
			// text after the first "~". "11~x" does not match "1~" because its second character is
			// '1', so that branch is reached.
			if (response == null) {
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
				String sContent = (String) response.get("content");
				if (sContent != null) {
					if (sContent.startsWith("0~")) {
						// return value is not used
						sContent.substring(sContent.indexOf("~") + 1);
						Map o = (Map)this.items.get(selectedIndex);
						o.put("track", "Y");
						adapter.notifyDataSetChanged();
						if(activity instanceof MyFriendActivity){
							((MyFriendActivity)(activity)).adjustCount(2, 1);
						}
						StockDialogs.showFollowSuccessDialog(activity);
					} else if (sContent.startsWith("1~")) {
						DialogMessage.message = sContent
								.substring(sContent.indexOf("~") + 1);
						activity.showDialog(7001);
					}else if (sContent.startsWith("11~")) {
						Intent intent = new Intent(activity, ToolTraceDarenActivity.class);
						activity.startActivity(intent);
					} 
					else {
						DialogMessage.message = sContent
								.substring(sContent.indexOf("~") + 1);
						activity.showDialog(9999);
					}
				}
			}
		}
		else if (requestCode == 419) {
			// The page request failed. Undoing the increment from loadData and clearing loading
			// lets the next scroll retry the same page.
			if (response == null) {
				footerView.setVisibility(View.INVISIBLE);
				pageNum--;
				loading = false;
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
				String sContent = (String) response.get("content");
				List users = new ArrayList();
				if (sContent != null) {
					// The reply format is "status~payload". "0~amy^3^Y^N" gives ["0",
					// "amy^3^Y^N"]. "0~" gives just ["0"] because split drops trailing empty
					// strings, so obj stays "" and noMoreData is set.
					String[] tokens = sContent.split("~");
					String obj = "";
					if(tokens.length>1){
						obj = tokens[1];
					}
					if ("0".equals(tokens[0])) {
						if(obj == null || "".equals(obj)){
							noMoreData = true;
						}else{
							users = parseUsers(obj); 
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
				if(!users.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				}else{
					// pageNum is 1 right after the first page (pg_num=0) is requested. The
					// footer's no-data message therefore appears only when that first page came
					// back empty.
					if(noMoreData && pageNum == 1 && users.isEmpty()){
						footerView.setVisibility(View.VISIBLE);
						nodataLayout.setVisibility(View.VISIBLE);
						alertMsg.setText("当前没有任何粉丝");
						loadingLayout.setVisibility(View.INVISIBLE);
					}else{
						footerView.setVisibility(View.INVISIBLE);
					}
				}
				items.addAll(users);
				adapter.notifyDataSetChanged();//会执行getCount自动更新
				// Cleared only after the rows are added, so a scroll callback fired by
				// notifyDataSetChanged does not start another load while this one is still being
				// applied.
				loading = false;
			}
			
		}
	}

	@Override
	public final void initViews() {
		inflater = activity.getLayoutInflater();
		// The header and footer are added before setAdapter, which older ListView versions
		// require. Both are non-selectable, and the header shifts click positions by one.
		View headerView = inflater.inflate(R.layout.my_friend_header, null);
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		nodataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertMsg = (TextView)footerView.findViewById(R.id.alert_msg);
		
		adapter = new FriendAdapter(this, activity, items, fieldKeys, columnIds);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView,null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FriendItemClickListener(this));//position是listview current position
		listView.setOnScrollListener(new FriendScrollListener(this));
	}
	
	@Override
	public final void reset(){
		// Clears rows and paging so the next loadData starts again from page 0.
		items.clear();
		adapter.notifyDataSetChanged();
		this.selectedIndex = 0;
		pageNum = 0;
		pageSize = 20;
		noMoreData = false;
		loading = false;
	}
	
    @Override
    public final void loadData() {
		// Shows the footer's loading state before the request goes out.
		footerView.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
    	SharedPreferences settings = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
    	String cookie = settings.getString("cookie", null);
		if (getUserName() != null) {
			StringBuffer sb = new StringBuffer();
			// pg_num takes pageNum before it is incremented, so the first call sends pg_num=0 and
			// leaves pageNum at 1.
			sb.append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.fansPath).append(
					"uname=").append(getUserName()).append("&pg_num=").append(pageNum++)
					.append("&count=").append(pageSize);
			// Set before execute so scroll callbacks during the request do not send a duplicate
			// page request.
			loading = true;
			new HttpTask(this, 419).execute(new String[] { sb.toString(),
					cookie });
		} else {
			// With no user name, the page is not requested and pageNum is not advanced. Dialog
			// 7001 asks the user to log in.
			footerView.setVisibility(View.INVISIBLE);
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}	
    }
}
