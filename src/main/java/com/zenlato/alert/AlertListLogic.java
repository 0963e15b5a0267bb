package com.zenlato.alert;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlato.callback.ResponseListener;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.simustock.AlertListActivity;
import com.zenlato.simustock.R;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The alert list (提醒列表) of AlertListActivity: the user's alerts from get_alarms, one row each.
 */
public class AlertListLogic implements ResponseListener {
	public AlertListActivity activity;
	public int state;
	List<String> alerts = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	public void init() {
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, alerts);
		((ListView) activity.findViewById(R.id.list)).setAdapter(adapter);
		refresh();
	}

	public void refresh() {
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", 0);
		String url = UrlBuilder.getServerUrl(activity) + ApiPaths.alarmsPath;
		new HttpTask(this, 1001).execute(url, preferences.getString("cookie", null));
	}

	public Dialog createDialog(int id) {
		return null;
	}

	public void onResponse(Map data, int requestCode) {
		String content = data == null ? null : (String) data.get("content");
		if (content == null) {
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		} else if (content.startsWith("0~")) {
			alerts.clear();
			try {
				JSONArray array = new JSONArray(content.substring(2));
				for (int i = 0; i < array.length(); i++) {
					alerts.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		} else {
			DialogMessage.message = content.substring(content.indexOf("~") + 1);
			activity.showDialog(content.startsWith("1~") ? 7001 : 9999);
		}
	}
}
