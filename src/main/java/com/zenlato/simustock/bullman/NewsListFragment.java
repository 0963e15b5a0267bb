/*
 * Shows a paged list of news for one stock. setArgs must supply the type, symbol and name before
 * loadData, and initViews must run before loadData or onResponse because both use the footer
 * views. loadData requests one page as request 423, onResponse appends the parsed rows to news and
 * updates the footer, and onScroll calls loadData again once the end of the list is visible. The
 * loading and noMore flags keep one request in flight at a time and stop paging after a short or
 * empty page; reset clears the list and the paging state.
 */
package com.zenlato.simustock.bullman;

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

public class NewsListFragment extends BaseListFragment implements
		AbsListView.OnScrollListener {
	private SimpleAdapter adapter;
	private ListView listView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	private String newsType;
	String symbol;
	String stockName;

	private String[] fromKeys = { "date", "title" };

	private static int[] toIds = { R.id.date, R.id.title };
	/**
	 * Each entry maps title, url and a date string; NewsItemClickListener reads this list
	 * directly.
	 */
	List news = new ArrayList();
	/**
	 * Zero-based page index sent as pg_num, advanced only when a page arrives with data.
	 */
	private int pageNum = 0;
	private int pageCount = 20;
	private boolean noMore = false;
	private View footerView;
	private boolean loading = false;

	// entries are separated by '|', fields by '^': title^date^url^time
	private List parseNews(String resp) {
		List tarArray = new ArrayList();
		String[] tar = resp.split("\\|");
		for (String t : tar) {
			String[] parts = t.split("\\^");
			// Entries with fewer than four fields are dropped, but the noMore check counts raw
			// entries, so 20 entries with one malformed still count as a full page.
			if (parts.length >= 4) {
				Map news = new HashMap();
				news.put("title", parts[0]);
				news.put("url", parts[2]);
				news.put("date", parts[1] + " " + parts[3]);
				tarArray.add(news);
			}
		}
		if (tar.length < pageCount) {
			this.noMore = true;
		}
		return tarArray;
	}

	@Override
	public final void onResponse(Map map, int requestCode) {
		super.onResponse(map, requestCode);
		if (map == null) {
			ToastUtil.showShort(this.activity, "网络异常，请稍后重试！");
			// Only a failed page request hides the footer; a null response always clears loading,
			// so the next scroll can retry.
			if (requestCode == 423)
				this.footerView.setVisibility(View.INVISIBLE);
			this.loading = false;
		} else {
			if (requestCode == 423) {
				String resp = null;
				List list = new ArrayList();
				resp = (String) map.get("content");
				if (resp != null) {
					// The content is "status~data": status "0" with data is a new page, "0" with
					// nothing marks the end, and any other status shows the data in dialog 9999
					// and also stops paging; null content leaves list empty.
					String[] d = resp.split("~");
					String data = "";
					if (d.length > 1) {
						data = d[1];
					}
					if ("0".equals(d[0])) {
						if (data != null && !"".equals(data)) {
							this.pageNum += 1;
							list = parseNews(data);
						} else {
							this.noMore = true;
						}
					} else {
						DialogMessage.message = data;
						this.activity.showDialog(9999);
						this.noMore = true;
					}
				}
				// An empty first page turns the footer into the no-data notice; otherwise the
				// footer is hidden until the next scroll-triggered load.
				if ((list.isEmpty()) && (this.pageNum == 0)) {
					this.footerView.setVisibility(View.VISIBLE);
					this.noDataLayout.setVisibility(View.VISIBLE);
					alertText.setText("很抱歉，暂无数据！");
					this.loadingLayout.setVisibility(View.INVISIBLE);
				} else {
					this.footerView.setVisibility(View.INVISIBLE);
				}
				news.addAll(list);
				this.adapter.notifyDataSetChanged();
				// remember the newest notice date for this stock
				if (this.newsType.equals("gg") && !this.news.isEmpty()) {
					// The top entry's date has '-', ':' and spaces removed and is stored under the
					// symbol, overwriting any earlier value.
					String lastDate = (String) ((Map) this.news.get(0))
							.get("date");
					lastDate = lastDate.replace("-", "").replace(":", "")
							.replace(" ", "");
					activity
							.getSharedPreferences(
									"NOTICE_LAST_DATE",
									activity.MODE_PRIVATE)
							.edit().putString(this.symbol, lastDate).commit();
				}
			}
			this.loading = false;
		}
	}

	@Override
	public final void setArgs(Object... args) {
		newsType = (String) args[0];
		symbol = (String) args[1];
		stockName = (String) args[2];
	}

	@Override
	public final void initViews() {
		super.initViews();
		footerView = activity.getLayoutInflater().inflate(
				R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_loading);
		alertText = (TextView) footerView.findViewById(R.id.alert_msg);
		adapter = new StockPageInfoAdapter(this, activity, news,
				fromKeys, toIds);
		listView = (ListView) this.rootView.findViewById(R.id.list);
		listView.addFooterView(footerView, null, true);
		listView.setAdapter(this.adapter);
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		// Item taps go to NewsItemClickListener, which ignores the footer row by comparing the
		// position with news.size().
		listView.setOnItemClickListener(new NewsItemClickListener(this));
	}

	@Override
	public final void reset() {
		news.clear();
		this.adapter.notifyDataSetChanged();
		this.pageNum = 0;
		this.pageCount = 20;
		this.noMore = false;
		this.loading = false;
	}

	@Override
	public final void loadData() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		// loading is set before the request so onScroll cannot start a second one until onResponse
		// clears it.
		loading = true;
		SharedPreferences settings = activity.getSharedPreferences(
				"USER_INFORMATION", 0);
		StringBuffer urlb = new StringBuffer(UrlBuilder.getServerUrl(activity));
		urlb.append(ApiPaths.stockInfoListPath);
		urlb.append("symbol=").append(URLEncoder.encode(symbol));
		urlb.append("&type=").append(newsType);
		urlb.append("&pg_num=").append(this.pageNum);
		urlb.append("&count=").append(this.pageCount);
		String cookie = settings.getString("cookie", null);
		new HttpTask(this, 423).execute(new String[] { urlb.toString(), cookie });
		super.loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer row, so with 20 items plus footer, firstVisibleItem
		// 15 and visibleItemCount 6 give 21 >= 21 and fetch the next page.
		if ((!this.noMore)
				&& (firstVisibleItem + visibleItemCount >= totalItemCount)
				&& (totalItemCount > 0) && (!this.loading)) {
			this.footerView.setVisibility(View.VISIBLE);
			loadData();
		}
	}
}
