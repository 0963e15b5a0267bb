package com.zenlato.simustock.page;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.simustock.AnteDetailActivity;
import com.zenlato.simustock.R;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多空对决-新开的对决
 */
public class TabPageNew extends BaseListFragment implements AdapterView.OnItemClickListener {

	String listPath = ApiPaths.latestBetListPath;

	List anteList = new ArrayList();

	private SimpleAdapter adapter;

	@Override
	public void initViews() {
		adapter = new SimpleAdapter(activity, anteList, R.layout.ante_list_row,
				new String[]{"anteDetail","stockMoreNum","stockEmptyNum"},
				new int[]{R.id.ante_detail,R.id.stock_more_num,R.id.stock_empty_num});
		ListView listView = (ListView)rootView.findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void reset() {
		anteList.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void loadData() {
		String cookie = activity.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(activity));
		url.append(listPath).append("pg_num=0&count=20");
		new HttpTask(this, 1001).execute(url.toString(), cookie);
	}

	/**
	 * 每条对决：id_用户名_等级_股票代码_揭晓时间_对比价格_看多数_看空数_股票名称，以|分隔
	 */
	@Override
	public void onResponse(Map result, int taskId) {
		if (result == null) {
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			return;
		}
		String t = (String) result.get("content");
		if (t == null) {
			return;
		}
		if (t.startsWith("0~")) {
			t = t.substring(t.indexOf("~")+1);
			anteList.clear();
			String[] items = t.length() > 0 ? t.split("\\|") : new String[0];
			for (int i = 0; i < items.length; i++) {
				String[] properties = items[i].split("_");
				Map map = new HashMap();
				map.put("anteDetail", properties[1]+"(LV"+properties[2]+"):"+properties[8]+"在"+properties[4]
						+"价格将高于还是低于"+properties[5]+"元?");
				map.put("stockMoreNum", properties[6]);
				map.put("stockEmptyNum", properties[7]);
				map.put("id", properties[0]);
				map.put("symbol", properties[3]);
				map.put("stockName", properties[8]);
				anteList.add(map);
			}
			adapter.notifyDataSetChanged();
		} else if (t.startsWith("1~")) {
			DialogMessage.message = t.substring(t.indexOf("~")+1);
			activity.showDialog(7001);
		} else {
			DialogMessage.message = t.substring(t.indexOf("~")+1);
			activity.showDialog(9999);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map ante = (Map)anteList.get(position);
		Intent it = new Intent(activity, AnteDetailActivity.class);
		it.putExtra("anteId", (String) ante.get("id"));
		it.putExtra("stockName", (String) ante.get("stockName"));
		it.putExtra("stockSymbol", (String) ante.get("symbol"));
		activity.startActivityForResult(it, 204);
	}
}
