/*
 * Shows a paged ranking of users for one match and loads more rows as the user scrolls. onCreate
 * parses the match id, adds a header and a footer holding the loading and no-data views, binds
 * rankItems to RankAdapter and requests the first page. onScroll calls loadNextPage when the end
 * of the list comes into view. onResponse parses each page through parseRankList, appends it to
 * rankItems and sets the footer. The loading flag allows one request in flight, reachedEnd stops
 * further requests, and tapping a row opens that user's home page with the names of all loaded
 * rows.
 */
package com.zenlato.simustock.act.game;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.zenlato.simustock.MyBaseListActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.UserPersonalHomePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockGameRankListActivity extends MyBaseListActivity implements AbsListView.OnScrollListener{
	public SimpleAdapter adapter;
	public ListView listView;
	public View footerView;
	public LinearLayout noDataLayout;
	public LinearLayout loadingLayout;
	public TextView alertText;
	/**
	 * Set to -1 when the intent has no match_id; Integer.parseInt throws on a non-numeric extra.
	 */
	public int matchId;
	/**
	 * The item maps have no rank entry; RankAdapter writes that view itself from the row position.
	 */
	public String[] rankRowKeys = {"rank", "username", "winRatio"};
	public static int[] rankRowIds = {R.id.rank, R.id.username, R.id.win_ratio};
	public List<Map<String, String>> rankItems = new ArrayList<Map<String, String>>();
	/**
	 * Zero-based page index sent as pg_num; parseRankList increments it after each parsed page.
	 */
	public int pageNum = 0;
	public int pageSize = 20;
	/**
	 * Set once a page returns fewer than pageSize rows or the reply is an error or malformed.
	 * Nothing here clears it, so no later page is requested.
	 */
	public boolean reachedEnd = false;
	public boolean loading = false;
	
	public static List<Map<String, String>> getRankItems(StockGameRankListActivity activity) {
		return activity.rankItems;
	}
	
	/**
	 * Does nothing while a request is in flight. It shows the loading half of the footer and sets
	 * loading before starting task 1001, so a scroll event in between cannot start a second
	 * request; onResponse clears the flag.
	 */
	public void loadNextPage() {
		if (!loading) {
			footerView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
			String cookie = settings.getString("cookie", null);
			StringBuffer apiUrl = new StringBuffer().append(UrlBuilder.getServerUrl(context));
			apiUrl.append(ApiPaths.matchRankPath);
			apiUrl.append("match_id=").append(matchId);
			apiUrl.append("&pg_num=").append(pageNum);
			apiUrl.append("&count=").append(pageSize);						
			loading = true;
			new HttpTask(this, 1001).execute(new String[]{apiUrl.toString(), cookie});
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.list_main, false);
		titleText.setText("比赛排名");
		Intent intent = getIntent();
		String intentString = intent.getStringExtra("match_id");
		matchId = !TextUtils.isEmpty(intentString) ? Integer.parseInt(intentString) : -1;
		View rankHeader = getLayoutInflater().inflate(R.layout.stock_game_rank_header, null);
		footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertText = (TextView)footerView.findViewById(R.id.alert_msg);
		adapter = new RankAdapter(this, rankItems, 
				R.layout.stock_game_rank_row, rankRowKeys, rankRowIds);
		listView = this.getListView();
		// Header and footer are added before setAdapter and are not selectable, so data row i sits
		// at list position i + 1.
		listView.addHeaderView(rankHeader, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// The first page is requested directly rather than waiting for a scroll event.
		loadNextPage();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// the header view takes position 0
		int index = position - 1;
		// Clicks past the loaded rows are ignored. The user_names extra carries every loaded name
		// in rank order, not only the tapped one.
		if (index < this.rankItems.size()) {
			String userName = rankItems.get(index).get("username");
			Intent intent = new Intent(this, UserPersonalHomePageActivity.class);
			intent.putExtra("user_name", userName);
		    ArrayList<String> userNameList = new ArrayList<String>();
		    for (int i = 0; i < rankItems.size(); i++) {
		    	userNameList.add(rankItems.get(i).get("username"));
		    }
			intent.putStringArrayListExtra("user_names", userNameList);
			startActivity(intent);
		}
		super.onListItemClick(l, v, position, id);
	}
	
	
	private class RankAdapter extends SimpleAdapter {

		public RankAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base class binds username and winRatio. The rank text is then built from the
			// position, so position 0 shows 第1名 and position 19 shows 第20名.
			View view = super.getView(position, convertView, parent);
			TextView rankView = (TextView)view.findViewById(R.id.rank);
			StringBuffer buffer = new StringBuffer("第");
			buffer.append(position + 1).append("名");
			rankView.setText(buffer.toString());
			TextView winRatioView = (TextView)view.findViewById(R.id.win_ratio);
			String winRatio = getRankItems(StockGameRankListActivity.this).get(position).get("winRatio");
			winRatioView.setText(winRatio + "%");
			// winRatio must parse as a double, because TrendColor picks the color string from its
			// numeric value; an empty or non-numeric ratio throws NumberFormatException here.
			winRatioView.setTextColor(Color.parseColor(TrendColor.colorOf(Double.parseDouble(winRatio))));
			return view;
		}		
	}

	/**
	 * Each element of data is itself an array with the user name at position 1 and the win ratio
	 * at position 2; position 0 is not read. A null data array counts as an empty page. With
	 * pageSize 20, a page of 13 rows sets reachedEnd, while a full page of 20 leaves it false even
	 * if the next request returns nothing.
	 */
	public final List<Map<String, String>> parseRankList(JSONArray jsonArray) {
		List<Map<String, String>> additionalItems = new ArrayList<Map<String, String>>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray jsonObj = jsonArray.optJSONArray(i);
				String userName = jsonObj.optString(1);
				String winRatio = jsonObj.optString(2);
				Map<String, String> item = new HashMap<String, String>();
				item.put("username", userName);
				item.put("winRatio", winRatio);
				additionalItems.add(item);
			}
		}
		// a short page means there is nothing more to load
		if (additionalItems.size() < pageSize) {
			reachedEnd = true;
		}
		// pageNum moves forward even for a short or empty page, so any next request asks for the
		// following index.
		pageNum++;
		return additionalItems;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last item is visible, and totalItemCount counts the header and footer
		// too. With 20 rows it is 22, so firstVisibleItem 10 plus 12 visible items reaches it.
		if (!reachedEnd && firstVisibleItem + visibleItemCount >= totalItemCount 
				&& totalItemCount > 1 && !loading) {
			loadNextPage();
		}		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
				
	}
	
	@Override
	public void onResponse(Map response, int task) {
		// Here the base handling runs first, before the page is applied.
		super.onResponse(response, task);
		if (task == 1001) {
			if (response == null) {
				ToastUtil.showShort(this.context, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
			} else {
				String content = (String) response.get("content");
				List<Map<String, String>> toBeAdded = new ArrayList<Map<String, String>>();
				if (!TextUtils.isEmpty(content)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						int errorCode = jsonObject.optInt("error_code");
						String errorMsg = jsonObject.optString("error");
						if (errorCode == 0) {
							JSONArray jsonArray = jsonObject.optJSONArray("data");
							toBeAdded = parseRankList(jsonArray);	  					
		    		  } else if (errorCode == 1) {
		    			 // Error replies stop paging without touching pageNum, so an error on the
		    			 // first page still leads to the no-data footer below.
		    			 reachedEnd = true;
		    			 DialogMessage.message = errorMsg;
		    			 this.showDialog(7001);
		    		  } else {
		    			 reachedEnd = true;
		    			 DialogMessage.message = errorMsg;
		    			 this.showDialog(9999);
		    		  }
			        } catch (JSONException e) {
			        	reachedEnd = true;
			            e.printStackTrace();
			         }
	        	}
				
				// The no-data text shows only when paging has ended with nothing added and at most
				// one page parsed; a later empty page just hides the footer.
				if (!toBeAdded.isEmpty()) {
					footerView.setVisibility(View.INVISIBLE);
				} else if (reachedEnd && pageNum <= 1 && toBeAdded.isEmpty()) {
					footerView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					alertText.setText("暂无数据！");
					loadingLayout.setVisibility(View.INVISIBLE);
				} else {
					footerView.setVisibility(View.INVISIBLE);
				}
				rankItems.addAll(toBeAdded);
				adapter.notifyDataSetChanged();
			}
			// Cleared on every task 1001 reply, including a null one. A null reply leaves
			// reachedEnd false, so the next scroll to the bottom retries the same page.
			loading = false;
		}
	}
	
}
