package com.zenlato.simustock.act.game;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;

import com.zenlato.simustock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛列表页，title为比赛分组（official、user，或我的比赛的create、join、focus）
 */
public class MatchListPage extends BaseListFragment implements AdapterView.OnItemClickListener {
	public List<Map<String,String>> items = new ArrayList<Map<String,String>>();
	public SimpleAdapter adapter;
	@Override
	public void initViews() {
		adapter = new SimpleAdapter(activity, items, R.layout.stock_game_list_row,
				new String[] {"name","version","number","date","desc"},
				new int[] {R.id.name,R.id.version,R.id.number,R.id.date,R.id.desc});
		ListView listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void reset() {
		items.clear();
		adapter.notifyDataSetChanged();
	}
	@Override
	public void loadData() {
		String cookie = activity.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		StringBuffer buf = new StringBuffer();
		buf.append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.matchListPath);
		buf.append("group=").append(title).append("&pg_num=0&count=20");
		new HttpTask(this, 1001).execute(new String[] {buf.toString(), cookie});
	}
	@Override
	public void onResponse(Map result, int task) {
		if (result == null){
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			return;
		}
		String content = (String) result.get("content");
		if (TextUtils.isEmpty(content)){
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			String error = jsonObject.optString("error");
			switch (jsonObject.optInt("error_code")){
			case 0:
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				items.clear();
				for (int i=0;i<jsonArray.length();i++){
					JSONArray row = jsonArray.optJSONArray(i);
					Map<String,String> map = new HashMap<String,String>();
					map.put("id", row.optInt(0)+"");
					map.put("name", row.optString(1));
					map.put("version", row.optString(2));
					map.put("number", row.optString(3));
					map.put("date", row.optString(5));
					map.put("desc", row.optString(7));
					items.add(map);
				}
				adapter.notifyDataSetChanged();
				break;
			case 1:
				DialogMessage.message = error;
				activity.showDialog(7001);
				break;
			default:
				DialogMessage.message = error;
				activity.showDialog(9999);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, StockGameDetailActivity.class);
		intent.putExtra("match_id", items.get(position).get("id"));
		activity.startActivity(intent);
	}
}
