/*
 * Shows a list of match groups in a ListView, backed by a SimpleAdapter over the shared groups
 * list. onCreate adds a footer that holds the no-data and loading layouts, then fills five local
 * rows. onResponse handles request 1001 by parsing the data arrays into a temporary list. When
 * that list is empty it returns early and the footer stays visible; otherwise, or when the result
 * is null, the footer is hidden. Tapping a group row opens StockGameListActivity.
 */
package com.zenlato.simustock.act.game;

import com.zenlato.util.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;

import com.zenlato.simustock.MyBaseListActivity;
import com.zenlato.simustock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockGameGroupActivity extends MyBaseListActivity {

	
	public View footerView;
	public SimpleAdapter adapter;
	public ListView listView;
	
	/**
	 * Matched by position with mapKeys: gameIcon to the icon view, name to the title and desc to
	 * the description. No row sets gameIcon, because GameGroupAdapter sets the icon itself.
	 */
	public static int[] groupViewIds = { R.id.game_group_icon, R.id.game_group_title, R.id.game_group_desc};
	public String[] mapKeys = {"gameIcon", "name", "desc"};
	public List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
	private Map<String, ArrayList<Map<String, String>>> match_map = new HashMap<String, ArrayList<Map<String, String>>>();    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.relative_apps_main, false);
		titleText.setText("炒股大赛");
		
		footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		
		LinearLayout nodataView = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		LinearLayout loadingView = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		TextView noDataMsgView = (TextView) footerView.findViewById(R.id.alert_msg);
		
		adapter = new GameGroupAdapter(this, groups, R.layout.stock_game_group_row, mapKeys, groupViewIds);
		
		listView = getListView();
		// Added as not selectable; its list position equals groups.size(), which onListItemClick
		// filters out.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		
		for(int i=0; i<5; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// For i from 0 to 4 this gives the names 比赛000 to 比赛004.
			map.put("name", "比赛" + "00"+i);
			map.put("desc", "阿斯蒂芬就as了就图个我是快乐上岛咖啡碱ask定价方式扩大解放，阿萨德开发建设的开发建设的考虑加分是的开发建设的开发就。");
			
			groups.add(map);
		}
		
		// groups was filled after setAdapter, so the adapter has to be told to refresh.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResponse(Map result, int requestCode) {
		super.onResponse(result, requestCode);
        
        if(requestCode == 1001){
        	if(result == null){
        		ToastUtil.showShort(context, "网络异常，请稍后重试！");
        	} else {
        	   String resp = (String) result.get("content");
        	   ArrayList<Map<String, String>> tempDataList = new ArrayList<Map<String, String>>();
        	   if(resp!=null && !"".equals(resp)){
					try {
						JSONObject json = new JSONObject(resp);
						int errorCode = json.optInt("error_code");
						String error = json.optString("error");
						switch(errorCode) {
						case 0:
							JSONArray array = json.optJSONArray("data");
							// Each data element is an array, and only its first item is kept, as
							// bullName.
							for( int i = 0; i < array.length(); i++){
								JSONArray stockArray = array.optJSONArray(i);
								String stockName = stockArray.optString(0);
								Map<String, String> map = new HashMap<String, String>();
								map.put("bullName", stockName);
								tempDataList.add(map);
							}
							break;
						case 1:
							DialogMessage.message = error;
		    			    showDialog(7001);
							break;
						default:
							DialogMessage.message = error;
							showDialog(9999);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			   }
        	   // Returning here skips hiding the footer, so it stays visible when nothing was
        	   // parsed.
        	   if(tempDataList.isEmpty()) {
        		   return;
        	   }
        	}
        	footerView.setVisibility(View.INVISIBLE);
        }
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions at or beyond groups.size() belong to the footer and open nothing.
		if(position < groups.size()) {
			Map<String, String> match = groups.get(position);

			Intent intent = new Intent(this, StockGameListActivity.class);
			startActivity(intent);
		}
		super.onListItemClick(l, v, position, id);
	}
	
	private class GameGroupAdapter extends SimpleAdapter{

		public GameGroupAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Super binds the title and description; the icon is then set to the same mipmap on
			// every row, reused or new.
			View view = super.getView(position, convertView, parent);
			
			ImageView iconView = (ImageView) view.findViewById(R.id.game_group_icon);
			iconView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ngb_simu));
 
			return view;
		}
		
	}
}
