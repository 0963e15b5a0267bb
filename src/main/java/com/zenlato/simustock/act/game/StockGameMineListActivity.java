/*
 * Shows the signed-in user's games as an endlessly scrolling list that is fetched page by page.
 * loadGames requests page pageNum of size pageSize, and parseGames turns each positional row into
 * a map, advances pageNum and sets reachedEnd on a short page. onResponse appends the rows, and
 * onScroll calls loadGames again near the bottom until reachedEnd is set. A footer row switches
 * between a loading indicator and an empty-data message.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;

import com.zenlato.simustock.MyBaseListActivity;
import com.zenlato.simustock.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockGameMineListActivity extends MyBaseListActivity implements AbsListView.OnScrollListener {
	public ListView listview;
	public SimpleAdapter adapter;
	/**
	 * Keys map by position to rowViewIds for SimpleAdapter binding; gameId is stored in each row
	 * but is not displayed.
	 */
	public String[] rowKeys = {"gameName", "gameVersion", "gameStatus", "myRank", "myWinRatio", "myCapitalTurnover", "myOperNum"};
	public static int[] rowViewIds = new int[] {R.id.game_name, R.id.game_version, R.id.game_status, R.id.my_rank, R.id.my_win_ratio, R.id.my_capital_turnover, R.id.my_oper_num};
	public List<Map<String,String>> games = new ArrayList<Map<String,String>>();
	/**
	 * pageNum is the next page to request; parseGames increments it after each successful parse.
	 */
	public int pageNum = 0, pageSize=10;
	/**
	 * loading blocks overlapping requests, and reachedEnd stops onScroll from asking for more.
	 */
	public boolean reachedEnd = false, loading = false;
	public LinearLayout nodataLayout, loadingLayout;
	public TextView alertMessage;
	public View footerView;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.list_main, false);
        titleText.setText("我的比赛");


	    footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);	
        nodataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
        alertMessage = (TextView)footerView.findViewById(R.id.alert_msg);
		adapter = new GameRowAdapter(this, games,
                    R.layout.stock_game_create_row, rowKeys,rowViewIds);
        listview = getListView();
        // The footer is non-selectable and counts toward the list's item total, which onScroll
        // depends on.
        listview.addFooterView(footerView, null, false);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(this);
		loadGames();
	}
	
	@Override  
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Positions at or past games.size() belong to the footer and open nothing.
        if(position < games.size()){
    		int gameId = Integer.parseInt(games.get(position).get("gameId"));
			Intent intent = new Intent(this,StockGameDetailActivity.class);
		    intent.putExtra("match_id", String.valueOf(gameId));
			startActivity(intent);
    	}
        super.onListItemClick(l, v, position, id);
    } 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the loading footer first. Without a saved user name it shows login dialog 7001 and
	 * returns before loading is set, so no request is made.
	 */
	public void loadGames(){
		if(loading)
			return;
		footerView.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE); 
		
		SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String cookie = sharedPreferences.getString("cookie", null);
    	String userName = sharedPreferences.getString("user_name", null);
    	if(TextUtils.isEmpty(userName)){
    		DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
        	return ;
        }
    	StringBuffer url = new StringBuffer();
		// The user name is URL-encoded; pg_num and count come from pageNum and pageSize.
		url.append(UrlBuilder.getServerUrl(context)).append(ApiPaths.userMatchListPath)
			.append("uname=").append(URLEncoder.encode(userName))
			.append("&pg_num=").append(pageNum).append("&count=").append(pageSize);
		loading = true;
		new HttpTask(StockGameMineListActivity.this,1001).execute(url.toString(), cookie);
	}
    @Override
    public void onResponse(Map resultMap, int requestId){
		// A null map only hides the footer and leaves reachedEnd alone, so scrolling can retry.
		if(requestId==1001){
				if(resultMap==null){
					footerView.setVisibility(View.INVISIBLE);
					ToastUtil.showShort(context,"网络异常，请稍后重试！");
				} else{
					String content = (String) resultMap.get("content");
					List<Map<String,String>> resultItems = new ArrayList<Map<String,String>>();
				    if(!TextUtils.isEmpty(content)){
				    	try {
							JSONObject jObject = new JSONObject(content);
							int status = jObject.optInt("error_code");
							String errmsg = jObject.optString("error");
							if(status == 0){
								JSONArray dataArray = jObject.optJSONArray("data");
								resultItems = parseGames(dataArray);
							} else if(status == 1){
									// Status 1, any other non-zero status, a JSON error and empty
									// content all set reachedEnd, which ends paging.
									reachedEnd = true;
									DialogMessage.message = errmsg;
									showDialog(7001);
							}
					    	  else{
									reachedEnd = true;
									DialogMessage.message = errmsg;
									showDialog(9999);
					    	  }
						} catch (JSONException e) {
							e.printStackTrace();
							reachedEnd = true;
						}
				    }
				   else{
					reachedEnd = true;
				   }
				   //隐藏掉loading的控件
				   if(!resultItems.isEmpty() || !(reachedEnd && pageNum == 1)){
						footerView.setVisibility(View.INVISIBLE);
					} else{
						if(reachedEnd && pageNum == 1  &&  resultItems.isEmpty()){
							footerView.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.VISIBLE);
							alertMessage.setText("暂无数据！");
							loadingLayout.setVisibility(View.INVISIBLE);
						}						
					}
					games.addAll(resultItems);
					adapter.notifyDataSetChanged();
				}
		// Cleared only for request 1001, after the rows are appended.
		loading = false;
		}
	}
	/**
	 * Each element is a positional array: 0 id, 1 name, 2 version, 3 status, 4 rank, 5 win ratio,
	 * 6 capital turnover, 7 operation count. Win ratio is stored without a percent sign so that
	 * GameRowAdapter can parse it back to a double. Capital turnover gets "%" here; for example,
	 * 3.5 becomes "3.5%".
	 */
	public final List<Map<String,String>> parseGames(JSONArray dataArray){
		List<Map<String,String>> items = new ArrayList<Map<String,String>>();
		for(int i=0;i<dataArray.length();i++){
			JSONArray itemArray = dataArray.optJSONArray(i);
			int gameId = itemArray.optInt(0);
			String gameName = itemArray.optString(1);	
			String gameVerion= itemArray.optString(2);
			String gameStatus = itemArray.optString(3);	
			String myRank = itemArray.optString(4);	
			double myWinRatio = itemArray.optDouble(5);	
			double myCapitalTurnover = itemArray.optDouble(6);	
			int myOperNum = itemArray.optInt(7);	
			
			Map<String,String> item = new HashMap<String,String>();
			item.put("gameId", ""+gameId);
			item.put("gameName", gameName);
			item.put("gameVersion", gameVerion);
			item.put("gameStatus", gameStatus);
			item.put("myRank", myRank);
			item.put("myWinRatio", ""+myWinRatio);
			item.put("myCapitalTurnover", ""+myCapitalTurnover+"%");
			item.put("myOperNum", ""+myOperNum);
			items.add(item);
		}
		// A short page, such as 7 rows when pageSize is 10, marks the end so that no further
		// request is made.
		if(items.size() < pageSize)
			reachedEnd = true;
		pageNum ++;
		return items;
	}
	private class GameRowAdapter extends SimpleAdapter{
		public GameRowAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		@Override
	    public View getView(int position, View convertView, ViewGroup parent){
	        View v = super.getView(position, convertView, parent);
	        if(position < games.size()){
	        	Map<String, String> map = games.get(position);
	        	double myWinRatio = Double.parseDouble(map.get("myWinRatio"));
	        	String gameStatus = map.get("gameStatus");
	        	ImageView imageView = (ImageView)v.findViewById(R.id.game_status);
	        	if("apply".equals(gameStatus)){
	        		imageView.setImageDrawable(getResources().getDrawable(R.drawable.match_status_apply));
	        	} else if("ready".equals(gameStatus)){
	        		imageView.setImageDrawable(getResources().getDrawable(R.drawable.match_status_ready));
	        	} else if("ing".equals(gameStatus)){
	        		imageView.setImageDrawable(getResources().getDrawable(R.drawable.match_status_ing));
	        	} else if("finish".equals(gameStatus)){
	        		imageView.setImageDrawable(getResources().getDrawable(R.drawable.match_status_finish));
	        	}
	        	TextView textView = (TextView)v.findViewById(R.id.my_win_ratio);
	        	textView.setText(myWinRatio+"%");
	        	textView.setTextColor(Color.parseColor(TrendColor.colorOf(myWinRatio)));
	        }
	        
	        return v;
	    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The condition fires once the last visible row reaches the total count. Requiring a total
		// above 1 keeps the footer alone, in an empty list, from triggering a load.
		if (!reachedEnd && (firstVisibleItem + visibleItemCount)>=totalItemCount && totalItemCount>1) {// 是否滚到最后一行
			if(!loading){
				loadGames();
			}
	    }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
}
