/*
 * Opens the personal home page of a tapped row, passing the chosen user name plus every user name
 * in the list. When the host is MyFriendActivity it starts the page for a result with request code
 * 203; otherwise it starts it normally.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.MyFriendActivity;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的好友OnItemClickListener
 * 
 */
final class FriendItemClickListener2 implements AdapterView.OnItemClickListener {
	private final FriendListFragment owner;
	FriendItemClickListener2(FriendListFragment owner){
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list has one header view, so position 0 is the header and data rows are offset by
		// one: tapping position 3 opens owner.items.get(2).
		if (position>0) {
			StatsTracker.trackEvent2("我的好友", "进入个人页", "进入个人页");
			Map map = (Map) owner.items.get(position - 1);
			String userName = (String) map.get("userName");
			Intent toSimulatorIntent = new Intent(owner.activity,
					UserPersonalHomePageActivity.class);
			toSimulatorIntent.putExtra("user_name", userName);
			ArrayList userLists = new ArrayList();
			for (int i = 0; i < owner.items.size(); i++) {
				Map m = (Map) owner.items.get(i);
				userLists.add(m.get("userName"));
			}
			toSimulatorIntent.putStringArrayListExtra("user_names", userLists);
			if (owner.activity instanceof MyFriendActivity) {
				((MyFriendActivity) owner.activity)
						.startActivityForResult(toSimulatorIntent, 203);
			} else {
				owner.activity.startActivity(toSimulatorIntent);
			}
		}
	}
}
