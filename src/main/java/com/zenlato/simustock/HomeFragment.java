package com.zenlato.simustock;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenlato.callback.ResponseListener;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.StringUtil;

import java.util.Map;

/**
 * The home page HomeNewActivity puts in its main_container: the menu of HomeActivity's head, whose
 * entries open HomeActivity.menuActivities, and the unread message count, which refresh() reloads.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ResponseListener {
	TextView newMsgCountView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View headView = inflater.inflate(R.layout.home_head, container, false);
		newMsgCountView = (TextView) headView.findViewById(R.id.new_msg_number);
		for (int i = 0; i < HomeActivity.menuIds.length; i++) {
			View menuView = headView.findViewById(HomeActivity.menuIds[i]);
			menuView.setTag(i);
			menuView.setOnClickListener(this);
		}
		refresh();
		return headView;
	}

	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.image_view_click));
		Class target = HomeActivity.menuActivities[(Integer) v.getTag()];
		// the message center comes back as result 101, on which HomeNewActivity calls refresh()
		if (target == MessageManagerActivity.class) {
			getActivity().startActivityForResult(new Intent(getActivity(), target), 101);
		} else {
			startActivity(new Intent(getActivity(), target));
		}
	}

	/** loads the unread message count, as HomeActivity.loadUserNews does */
	public void refresh() {
		SharedPreferences prefs = getActivity().getSharedPreferences("USER_INFORMATION", 0);
		if (prefs.getString("user_name", null) != null) {
			String url = UrlBuilder.getServerUrl(getActivity()) + ApiPaths.unreadMsgNumPath + "&app=simu";
			new HttpTask(this, 1001).execute(url, prefs.getString("cookie", null));
		}
	}

	public void onResponse(Map result, int requestId) {
		String content = result == null ? null : (String) result.get("content");
		if (content != null && content.startsWith("0~")) {
			String count = StringUtil.substringAfter(content, "~", 1);
			if (count != null && !"".equals(count) && Integer.parseInt(count) > 0) {
				newMsgCountView.setText(count);
				newMsgCountView.setVisibility(View.VISIBLE);
			} else {
				newMsgCountView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
