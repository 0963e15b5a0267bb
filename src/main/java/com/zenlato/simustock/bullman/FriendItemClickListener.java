/*
 * Opens the personal home page of the tapped user. It passes the tapped name and every loaded user
 * name in list order. It also logs a stats event that depends on the host activity. From
 * MyFriendActivity the page is started for a result with request code 203. From any other host it
 * is started normally.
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

final class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final FriendList owner;

	FriendItemClickListener(FriendList owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (owner.activity instanceof MyFriendActivity) {
			StatsTracker.trackEvent2("我的好友", "进入个人页", "进入个人页");
		}else{
			StatsTracker.trackEvent2("用户个人主页", "进入个人页", "进入个人页");
		}
		// The ListView position includes the non-selectable header added in FriendList.initViews,
		// so 1 is subtracted. Position 1 maps to items[0].
		String selectedUserName = (String) ((Map) owner.items.get(position-1)).get("userName");
		Intent intent = new Intent(owner.activity, UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", selectedUserName);
		ArrayList<String> userNames = new ArrayList();
		// Copies the name from each loaded row, which covers only the pages fetched so far.
		for(int i=0;i<owner.items.size();i++){
			String userName = (String)(((Map)(owner.items.get(i))).get("userName"));
			userNames.add(userName);
		}
		intent.putStringArrayListExtra("user_names", userNames);
		if (owner.activity instanceof MyFriendActivity) {
			(owner.activity).startActivityForResult(intent, 203);
		}
		else {
			owner.activity.startActivity(intent);
		}

	}

}
