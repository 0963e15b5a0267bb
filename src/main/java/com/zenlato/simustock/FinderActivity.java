/*
 * Searches users by name page by page and lists each with name and win ratio, opening
 * UserExchangeSumActivity for a tapped row. onCreate takes the query from the launching intent and
 * fetches the first page. fetchUsers sends a request and marks loading, onResponse parses the
 * reply into results, and onScroll asks for the next page at the list bottom. The loading,
 * noMoreData, pageNum and staleReplies fields are shared by these steps and allow one request at a
 * time. clearResults resets paging before a new search and counts any request still out as stale,
 * so its reply is dropped.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找人
 * 
 */
public class FinderActivity extends MyBaseActivity implements OnScrollListener {

	String userName;

	Button findButton;

	AutoCompleteTextView userNameInput;

	private ListView listView;

	/**
	 * Map keys the adapter reads, matched by position with userFieldIds: "userName" fills
	 * R.id.user_name and "winRatio" fills R.id.win_ratio.
	 */
	private String[] fieldKeys = { "userName", "winRatio" };

	// 这四个控件用于切换加载中，无数据等
	private View footerView;

	private View loadingLayout;
	private View noDataLayout;
	private TextView alertMessage;

	private SimpleAdapter adapter;

	private static int[] userFieldIds = { R.id.user_name, R.id.win_ratio };

	/**
	 * Backing list of the adapter, one map per user row; it is only appended to or cleared, so a
	 * list position indexes it directly in onItemClick.
	 */
	List results = new ArrayList();

	// 表格的页数
	private int pageNum = 0;
	/**
	 * Rows asked for per request; clearResults sets it back to 20. A page with fewer records than
	 * this makes parseUsers end paging.
	 */
	private int pageSize = 20;

	// 是否已经加载完毕
	private boolean noMoreData = false;
	// 是否正在加载数据
	private boolean loading = false;
	// 重新搜索前仍未返回的请求数
	private int staleReplies = 0;

	/**
	 * 解析返回的用户信息
	 */
	private List parseUsers(String response) {
		List list = new ArrayList();
		// 每条记录以|分隔，字段以^分隔
		String[] rs = response.split("\\|");
		for (String r : rs) {
			String[] arrCols = r.split("\\^");
			Map map = new HashMap();
			map.put("userName", arrCols[0]);
			map.put("winRatio", arrCols.length > 1 ? arrCols[1] : "");
			list.add(map);
		}
		// 如果返回的数据不足用户传递的每页大小，则说明已经没有更多的数据可以获取了
		if (rs.length < pageSize) {
			noMoreData = true;
		}

		return list;
	}

	/**
	 * Resets the list and paging for a fresh search; the adapter null check covers a call made
	 * before onCreate has built it.
	 */
	public final void clearResults() {
		results.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		this.pageNum = 0;
		this.pageSize = 20;
		this.noMoreData = false;
		// A request still out will reply later for the old query; counting it lets onResponse
		// discard that reply instead of appending rows for the previous name.
		if (this.loading) {
			staleReplies++;
		}
		this.loading = false;
	}

	@Override
	public final void onResponse(Map response, int requestCode) {
		super.onResponse(response, requestCode);
		// While stale replies are pending, a null or search reply is consumed here, one per
		// counted request, without touching the list or paging.
		if (staleReplies > 0 && (response == null || requestCode == 410)) {
			staleReplies--;
			return;
		}
		if (response == null) {
			loading = false;
			// fetchUsers advanced pageNum when it sent the request; stepping it back lets the next
			// scroll ask for the same page again.
			pageNum--;
			this.footerView.setVisibility(View.INVISIBLE);
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		}
		// 搜索
		else if (requestCode == 410) {
			List list = new ArrayList();
			String r_ex = (String) response.get("content");
			if (r_ex != null) {
				// Content has the form status~message. Status "0" carries user records or an empty
				// message; "1" and other statuses end paging and show the message in dialog 7001
				// or 9999.
				String[] ret = r_ex.split("~");
				String message = "";
				if (ret.length > 1) {
					message = ret[1];
				}
				if ("0".equals(ret[0])) {
					if (message != null && !"".equals(message)) {
						// 返回成功并有用户数据
						list = parseUsers(message);
					}
					// 表示没有更多数据
					else {
						noMoreData = true;
					}
				} else if ("1".equals(ret[0])) {
					noMoreData = true;
					DialogMessage.message = message;
					showDialog(7001);

				} else {
					noMoreData = true;
					DialogMessage.message = message;
					showDialog(9999);
				}

			} else {
				// No content at all, so the page increment is undone and the same page is
				// requested on the next fetch.
				pageNum--;
			}

			results.addAll(list);
			adapter.notifyDataSetChanged();
			loading = false;

			// After any search reply, an empty result list shows the no-data text in the footer;
			// otherwise the footer is hidden until the next fetch.
			if (results.isEmpty()) {
				this.loadingLayout.setVisibility(View.INVISIBLE);
				this.noDataLayout.setVisibility(View.VISIBLE);
				alertMessage.setText("很抱歉，没有符合条件的用户！");
			} else {
				this.footerView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sends a request for page pageNum with request code 410, and the reply arrives in onResponse.
	 * Without a user name it instead clears loading and shows the login prompt in dialog 7001.
	 */
	public final void fetchUsers() {
		loading = true;
		// 转成可见
		this.footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);

		if (userName != null) {
			SharedPreferences pref = getSharedPreferences(
					"USER_INFORMATION",
					Context.MODE_PRIVATE);
			// 组织URL
			StringBuffer sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.findUserPath);
			sb.append("uname=").append(URLEncoder.encode(userName));
			// Post-increment: the URL carries the current page, while the field already points to
			// the next page as the request runs. Page 0 goes out first.
			sb.append("&pg_num=").append(pageNum++).append("&count=")
					.append(pageSize);

			// Saved cookie, or null if none is stored; it is passed as the second argument to
			// HttpTask.
			String cookie = pref.getString("cookie", null);

			new HttpTask(this, 410)
					.execute(new String[] { sb.toString(), cookie });
		} else {

			this.loading = false;
			this.footerView.setVisibility(View.INVISIBLE);
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Null when the activity is started without the extra, which sends the first fetchUsers
		// down its login-prompt branch.
		userName = intent.getStringExtra("user_name");

		setupLayout(R.layout.finder, R.layout.title_base_home_text);
		super.titleView.setText("找人");

		LayoutInflater inflater = getLayoutInflater();
		userNameInput = (AutoCompleteTextView) findViewById(R.id.finder_user_name);
		userNameInput.setText(userName);
		findButton = (Button) findViewById(R.id.find);
		findButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先清除列表数据
				clearResults();
				userName = userNameInput.getText().toString();
				if (userName == null) {
					return;
				}

				// 转成可见
				footerView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.VISIBLE);
				// 设置默认为可见
				listView.setVisibility(View.VISIBLE);
				fetchUsers();
			}

		});

		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);

		alertMessage = (TextView) footerView.findViewById(R.id.alert_msg);
		noDataLayout = (View) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (View) footerView.findViewById(R.id.layout_loading);

		// 生成适配器
		adapter = new SimpleAdapter(this, results, R.layout.user_info,
				fieldKeys, userFieldIds) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View v = super.getView(position, convertView, parent);

				return v;
			}
		};

		// 获得ListView实例，并将事件监听器放到该实例中
		listView = (ListView) this.findViewById(android.R.id.list);
		// 将Footer添加到ListView中
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);

		footerView.setVisibility(View.INVISIBLE);
		// 设置表格的点击事件和滚动事件
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has no header rows, so the click position indexes results directly.
				Map c = (Map) results.get(position);
				// 取用户名
				// 跳转到牛股人的组合列表
				Intent it = new Intent(FinderActivity.this, UserExchangeSumActivity.class);
				it.putExtra("user_name", c.get("userName").toString());
				startActivity(it);
			}
		});

		fetchUsers();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!this.noMoreData) {
			// 滚动到底部且不在加载中时，加载下一页
			if ((firstVisibleItem + visibleItemCount) >= totalItemCount
					&& totalItemCount > 0 && !loading) {
				this.footerView.setVisibility(View.VISIBLE);
				fetchUsers();
			}
		}

	}

}
