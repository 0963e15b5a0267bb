/*
 * Shows the logged-in user's followed users as a paged list. loadData requests page pageNum,
 * pageSize rows at a time, with code 409. onResponse splits the reply into a status and a payload
 * and appends the parsed rows. It sets noMore when a page is short, empty or an error. onScroll
 * calls loadData when the end is visible and nothing is loading. Row button listeners store the
 * row index in position before sending requests. Responses 411, 412, 433 and 434 then edit that
 * row and adjust MyFriendActivity's counts.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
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
import com.zenlato.simustock.tool.ToolTraceDarenActivity;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的好友-关注列表
 *
 */
public class FocusListFragment extends BaseListFragment implements AbsListView.OnScrollListener{
	
	/**
	 * Keys pair with columnIds by index. Row maps carry no "index" entry, so BullManAdapter2
	 * writes the rank itself.
	 */
	private String columnKeys[] = {
    		"index", "userName",
            "winRatio"
        };
	
	private static int columnIds[] = {
		R.id.index, R.id.user_name,
		R.id.win_ratio
	}; 
	
	/**
	 * 此字段保存点击的当前的用户在items中的位置，方便删除列表中的该项
	 */
	int position;
	
	/**
	 * The same list object is handed to the adapter and read by the listeners, so it is changed in
	 * place rather than replaced.
	 */
	List items = new ArrayList();
	private SimpleAdapter adapter;
	private int pageNum = 0;
	private int pageSize = 20;
	private boolean noMore = false;
	private boolean loading = false;
	private View footerView;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private LinearLayout loadingLayout;
	private ListView listView;
	
	/**
	 * The source holds records separated by '|' with fields separated by '^': name, win ratio,
	 * focus flag and track flag. For example, "a^12.5^Y^N|b^-3^N^N" yields two maps, the first
	 * with winRatio "12.5%". A record with fewer than four fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private List parseFocusList(String source) {
		List tmpItems = new ArrayList();
		String[] infos = source.split("\\|");
		for(int i=0;i<infos.length;i++) {
			String info = infos[i];
			String[] details = info.split("\\^");
			Map map =  new HashMap();
			map.put("userName", details[0]);
			map.put("winRatio", details[1]+"%");
			map.put("focus", details[2]);
			map.put("track", details[3]);
			tmpItems.add(map);
		}
		// A page shorter than pageSize is treated as the last page; in the example above, 2 < 20
		// sets noMore.
		if(infos.length<pageSize) {
			noMore = true;
		}
		return tmpItems;
	}
	
	@Override
	public final void onResponse(Map result, int type) {
		super.onResponse(result, type);
		if(type==409) {
			if(result==null) {
				// loadData already advanced pageNum, so a failed request steps it back and the
				// same page is requested on the next scroll.
				pageNum--;
				loading = false;
				footerView.setVisibility(View.INVISIBLE);
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
				List tmpItems = new ArrayList();
	            String message = (String) result.get("content");
	            if(message!=null) {
	            	// The reply is "status~payload". Status "0" is success, "1" shows dialog 7001
	            	// and any other status shows 9999. Every non-success status also stops paging.
	            	String[] values = message.split("~");
	            	String message1 = "";
	            	if(values.length>1) {
	            		message1 = values[1];
	            	}
	            	if("0".equals(values[0])) {
	            		if(message1!=null && !"".equals(message1)) {
	            			tmpItems = parseFocusList(message1);
	            		} else {
	            			noMore = true;
	            		}
	            	} else if("1".equals(values[0])) {
	            		noMore = true;
	            		DialogMessage.message = message1;
	            		activity.showDialog(7001);
	            	} else {
	            		noMore = true;
	            		DialogMessage.message = message1;
	            		activity.showDialog(9999);
	            	}
	            }
	            // On any non-success path tmpItems stays empty, so the list is unchanged but still
	            // refreshed.
	            items.addAll(tmpItems);
	            adapter.notifyDataSetChanged();
	            // With no rows at all, the footer switches from the spinner to the empty-state
	            // message.
	            if(items.isEmpty()) {
	            	footerView.setVisibility(View.VISIBLE);
	            	emptyLayout.setVisibility(View.VISIBLE);
	            	emptyText.setGravity(Gravity.LEFT);
	            	emptyText.setText("您现在还没有关注任何人，您可以根据用户名查找添加其他用户作为关注对象，也可以去牛人榜中将牛人加为关注对象，还可以邀请您的朋友参加模拟炒股，然后将朋友加为关注对象。加关注之后，您的关注对象的所有操作都会进入您的好友动态中，让您不遗漏关注对象的每一个操作！");
	            	loadingLayout.setVisibility(View.INVISIBLE);
	            } else {
	            	footerView.setVisibility(View.INVISIBLE);
	            }
	            loading = false;
			}
		} else if(type==411) {
			if(UserNameApi.handleUnameResult(activity, result)) {
				((Map)items.get(position)).put("focus", "Y");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if(type==412) {
			if(UserNameApi.handleUnameResult(activity, result)) {
				// Unfollowing removes the row entirely instead of flipping its flag, and the first
				// count in MyFriendActivity drops by one.
				items.remove(position);
				adapter.notifyDataSetChanged();
				if(activity instanceof MyFriendActivity) {
					MyFriendActivity tempActivity = (MyFriendActivity) activity;
					tempActivity.adjustCount(1, -1);
				}
				ToastUtil.showShort(activity, "取消关注成功！");
			}
		} else if(type==434) {
			if(UserNameApi.handleUnameResult(activity, result)) {
				((Map)items.get(position)).put("track", "N");
				adapter.notifyDataSetChanged();
				if(activity instanceof MyFriendActivity) {
					MyFriendActivity tempActivity = (MyFriendActivity) activity;
					tempActivity.adjustCount(2, -1);
				}
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
		} else if(type==433) {
			if(result==null) {
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
	            String message = (String) result.get("content");
	            if(message!=null) {
	            	// "11~" cannot match the "1~" test, because its second character is '1', not
	            	// '~'. The order of these checks therefore does not matter for it.
	            	if(message.startsWith("0~")) {
	            		String coinString = message.substring(message.indexOf("~")+1);
	            		((Map)items.get(position)).put("track", "Y");
	        			adapter.notifyDataSetChanged();
	        			if(activity instanceof MyFriendActivity) {
	        				MyFriendActivity tempActivity = (MyFriendActivity) activity;
	        				tempActivity.adjustCount(2, 1);
	        			}
	        			StockDialogs.showFollowSuccessDialog(activity);
	            	} else if(message.startsWith("1~")) {
	            		DialogMessage.message = message.substring(message.indexOf("~")+1);
	            		activity.showDialog(7001);
	            	} else if(message.startsWith("11~")) {
	            		Intent myIntent = new Intent(activity, ToolTraceDarenActivity.class);
	    	    		activity.startActivity(myIntent);
	            	} else {
	            		DialogMessage.message = message.substring(message.indexOf("~")+1);
	            		activity.showDialog(9999);
	            	}
	            }
			}
		}
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		LayoutInflater inflater = activity.getLayoutInflater();
		// One footer holds both the empty-state layout and the loading layout; loadData and
		// onResponse toggle which is visible.
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		emptyLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		emptyText = (TextView)emptyLayout.findViewById(R.id.alert_msg);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		View t = inflater.inflate(R.layout.my_friend_header, null);
		adapter = new BullManAdapter2(this, activity, items, columnKeys, columnIds);
		listView =(ListView)rootView.findViewById(android.R.id.list);
		// The header is added as non-selectable at position 0, which FocusItemClickListener skips.
		listView.addHeaderView(t, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		listView .setOnItemClickListener(new FocusItemClickListener(this));
	}
	
	@Override
	public final void reset() {
		items.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
    	// Restores pageSize as well, so paging starts again from page 0 with 20 rows.
    	pageSize = 20;
		noMore = false;
		loading = false;
	}

	@Override
	public final void loadData() {
		// Setting loading first stops onScroll from firing a duplicate request while this one is
		// in flight.
		loading = true;
		footerView.setVisibility(View.VISIBLE);
    	emptyLayout.setVisibility(View.INVISIBLE);
    	loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences setting = activity.getSharedPreferences("USER_INFORMATION", 0);
		String userName = setting.getString("user_name", null);
		String cookie = setting.getString("cookie", null);
		if(userName!=null) {
			StringBuffer buff = new StringBuffer();
	        buff.append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.followsPath);
	        buff.append("uname=").append(URLEncoder.encode(userName));
	        buff.append("&type=");buff.append("sum");
	        // Post-increment sends the current page and then advances it: the first request sends
	        // pg_num=0, and the next load asks for 1.
	        buff.append("&pg_num=").append(pageNum++);
	        buff.append("&count=").append(pageSize);
	        HttpTask httpTask = new HttpTask(this, 409);
	        httpTask.execute(new String[] {
	            buff.toString(), cookie
	        });
		} else {
			// Without a stored user name, no request is sent and the login prompt dialog 7001 is
			// shown instead.
			footerView.setVisibility(View.INVISIBLE);
			loading = false;
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
	        activity.showDialog(7001);
		}
		super.loadData();
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisible,
			int visibleCount, int totalCount) {
		// The total count includes the header and footer, so the check fires once the footer comes
		// into view. totalCount > 0 skips the call made before the adapter has any rows.
		if(!noMore && firstVisible + visibleCount >= totalCount && totalCount > 0 && !loading) {
        	loadData();
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}
	
}
