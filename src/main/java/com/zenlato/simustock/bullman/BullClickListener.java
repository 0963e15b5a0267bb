/*
 * Opens the personal page for the tapped ranking row. It passes that row's "bullName" and also
 * every loaded name, so the next screen can move between users.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.ArrayList;
import java.util.Map;

final class BullClickListener implements AdapterView.OnItemClickListener {
	final BullManFragment fragment;

	BullClickListener(BullManFragment bullManActivity) {
		this.fragment = bullManActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		StatsTracker.trackEvent2("牛人榜", "进入个人页", "进入个人页");
		// The footer is added as not selectable, so the positions that arrive here refer to rows
		// of fragment.bulls.
		String userName = (String) ((Map) fragment.bulls.get(position))
				.get("bullName");
		Intent intent = new Intent(fragment.activity,
				UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", userName);
		//添加可以滑动的牛人名称
		ArrayList userNames = new ArrayList();
		for(int i = 0; i < fragment.bulls.size(); i++){
			userNames.add(((Map)fragment.bulls.get(i)).get("bullName"));
		}
		intent.putStringArrayListExtra("user_names", userNames);
		
		// Request code 204 tags this launch for the hosting activity's onActivityResult.
		fragment.activity.startActivityForResult(intent, 204);
	}
}
