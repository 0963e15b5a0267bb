/*
 * Shows a paged list of stock news. loadNews requests one page, onResponse parses it with
 * parseNews and appends it to newsItems, and onScroll asks for the next page when the list end is
 * visible. pageNum, noMoreData and loading are shared across these steps: a full page advances
 * pageNum, while a short page, an error or an empty reply sets noMoreData, which stops paging.
 * Titles of opened items are loaded in onStart, saved on click, and color their rows.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新资讯
 */
public class LatestNewsActivity extends MyBaseListActivity implements AbsListView.OnScrollListener{

	/**
	 * rowKeys and rowViewIds pair by index, so each map key fills the view at the same position.
	 */
	public String[] rowKeys = { "title", "desc", "date"};
	public static int[] rowViewIds = {
		R.id.title,
		R.id.desc,
		R.id.date};
	
	/**
	 * newsItems backs the adapter, so appending to it and calling notifyDataSetChanged is how new
	 * rows appear. watchedTitles stays null until onStart builds it.
	 */
	public List<Map<String, String>> newsItems;
	public List<String> watchedTitles;
	
	/**
	 * pageNum is the next page to request, starting at 0 with 10 items per page. loading blocks
	 * overlapping requests and noMoreData ends paging.
	 */
	public int pageNum;
	public int pageSize;
	public boolean noMoreData ;
	public boolean loading;
	public boolean scrollLocked;
	
	public View footerView ;
	public LinearLayout noDataLayout;
	public LinearLayout loadingLayout;
	public TextView alertText;
	
	public SimpleAdapter adapter;
	public ListView newsList;
	
	public LatestNewsActivity(){
		newsItems = new ArrayList<Map<String, String>>();
		pageNum = 0;
		pageSize = 10;
		noMoreData = false;
		loading = false;
		scrollLocked = false;
	}
	
	public static List getNewsItems(LatestNewsActivity activity){
		return activity.newsItems;
	}
	
	public static List getWatchedTitles(LatestNewsActivity activity){
		return activity.watchedTitles;
	}
	
	/**
	 * Shows the loading footer and sets loading before starting the task, so onScroll starts no
	 * second request until onResponse clears it. The query is appended directly to latestNewsPath;
	 * with pageNum 2 it ends in category=stock&pg_num=2&count=10.
	 */
	public final synchronized void loadNews(){
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		String url = new StringBuffer().append(UrlBuilder.getServerUrl(this))
		.append(ApiPaths.latestNewsPath)
		.append("category=stock")
		.append("&pg_num=")
		.append(pageNum)
		.append("&count=")
		.append(pageSize)
		.toString();
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", 0);
		String cookie = sp.getString("cookie", null);
		loading = true;
		HttpTask task = new HttpTask(this,1001);
		task.execute(new String[]{url, cookie });
	}
	
	@Override
	public void onResponse(Map result, int statusCode) {
		super.onResponse(result, statusCode);
		// Handles only replies tagged 1001, the value loadNews gives its HttpTask; other tags are
		// left to the base call above.
		if(statusCode == 1001){
			if(result != null){
				String content = (String) result.get("content");
				List<Map<String, String>> news = new ArrayList<Map<String, String>>();
				if(content != null && !"".equals(content)){
					try {
						JSONObject root = new JSONObject(content);
						int error_code = root.optInt("error_code");
						String error = root.optString("error");
						// Error code 1, any other nonzero code, a JSON failure or an empty body
						// each set noMoreData, ending paging after this reply.
						if(0 == error_code){
							JSONArray data = root.optJSONArray("data");
							news = parseNews(data);
						}else if(1 == error_code){
							noMoreData = true;
							DialogMessage.message = error;
							showDialog(7001);
						}else{
							noMoreData = true;
							DialogMessage.message = error;
							showDialog(9999);
						}
					} catch (JSONException e) {
						noMoreData = true;
						e.printStackTrace();
					}
				}else{
					noMoreData = true;
				}
				
				// A non-empty page hides the footer. The "no data" footer appears only when the
				// first page comes back empty, because pageNum stays 0 until a full page arrives.
				if(!news.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				}
				
				if(noMoreData){
					if(pageNum == 0 && news.isEmpty()){
						footerView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						alertText.setText("当前无数据");
						loadingLayout.setVisibility(View.INVISIBLE);
					}
				}
				
				newsItems.addAll(news);
				adapter.notifyDataSetChanged();
				loading = false;
			}else{
				ToastUtil.showShort(context, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}
		}
	}
	
	/**
	 * Maps each record's bre to desc and time to date so the keys match rowKeys. For example, 10
	 * records move pageNum from 0 to 1, while 7 records set noMoreData and leave pageNum
	 * unchanged.
	 */
	public final List<Map<String, String>> parseNews(JSONArray data){
		JSONObject record = null;
		Map<String, String> item = null;
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for(int ii=0;ii<data.length();ii++){
			record = data.optJSONObject(ii);
			String url = record.optString("url");
			String desc = record.optString("bre");
			String date = record.optString("time");
			String title = record.optString("title");
			item = new HashMap<String, String>();
			item.put("url", url);
			item.put("desc", desc);
			item.put("title", title);
			item.put("date", date);
			items.add(item);
		}
        
		if(items.size() < pageSize){
			noMoreData = true;
		}else{
			pageNum ++;
		}
		
		return items;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout(R.layout.latest_news_list_main,true);
		titleText.setText("资讯");
		
		footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		alertText = (TextView) footerView.findViewById(R.id.alert_msg);
		
		adapter = new NewsAdapter(
				this, 
				newsItems,
				R.layout.latest_news_list_row, 
				rowKeys,
				rowViewIds);
		newsList = getListView();
		newsList.addFooterView(footerView);
		newsList.setAdapter(adapter);
		newsList.setOnScrollListener(this);
		
		loadNews();
	}
	
	private class NewsAdapter extends SimpleAdapter{

		public NewsAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Positions past newsItems keep the default view. Watched titles are drawn #666666 and
			// others #cccccc.
			if(position >= newsItems.size()){
				return view;
			}
			String title = (String)(newsItems.get(position)).get("title");
			TextView text = (TextView) view.findViewById(R.id.title);
			if(watchedTitles.contains(title)){
				text.setTextColor(Color.parseColor("#666666"));
			}else{
				text.setTextColor(Color.parseColor("#cccccc"));
			}
			return view;
		}
		
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// With no header views, positions at or past the item count are the footer row and are
		// ignored.
		if (position >= newsItems.size()) {
			return;
		}
		TextView text = (TextView) v.findViewById(R.id.title);
		text.setTextColor(Color.parseColor("#666666"));
		String title = (String)(newsItems.get(position)).get("title");
		// A new title is appended, dropping the oldest once 100 are kept, and the whole list is
		// saved as one "|"-joined string. For example, [A, B] is stored as "A|B" because
		// substring(1) strips the leading separator.
		if(!watchedTitles.contains(title)){
			if(watchedTitles.size() >= 100){
				watchedTitles.remove(0);
			}
			watchedTitles.add(title);
			StringBuffer sb = new StringBuffer();
			for(int ii=0;ii<watchedTitles.size();ii++){
				sb.append("|").append(watchedTitles.get(ii));
			}
			SharedPreferences.Editor editor = getSharedPreferences("USER_HOBBY", 0).edit();
			editor.remove("watched_news_title");
            editor.putString("watched_news_title", sb.substring(1));
            editor.commit();
		}
		
		String url = (String)(newsItems.get(position)).get("url");
		Intent viewIntent = new Intent(this, HelpPageActivity.class);
		viewIntent.putExtra("url", url);
		startActivity(viewIntent);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	    public void onStart() {
	        // Rebuilt from USER_HOBBY on every start, so titles opened in earlier visits are
	        // recolored.
	        watchedTitles = new ArrayList<String>();
			String wat = getSharedPreferences("USER_HOBBY", 0)
			.getString("watched_news_title", null);
			if(wat != null){
				String[] info = wat.split("\\|");
				for(int ii=0;ii<info.length;ii++){
					watchedTitles.add(info[ii]);
				}
			}
	        super.onStart();
	    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(noMoreData){
			return;
		}
		// The next page loads once the last visible row reaches the total, which counts the
		// footer, and no load is running. For example, first 0 plus 11 visible against 11 total
		// triggers a load.
		if(firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0 && !loading && !scrollLocked){
			footerView.setVisibility(View.VISIBLE);
			loadNews();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
    
}
