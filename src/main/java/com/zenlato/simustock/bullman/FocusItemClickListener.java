/*
 * Opens UserPersonalHomePageActivity for a tapped row in FocusListFragment. It passes the tapped
 * user name and every row's name in list order. The activity is started for result with code 203
 * when the host is MyFriendActivity, and started plainly otherwise.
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

final class FocusItemClickListener implements AdapterView.OnItemClickListener{
	
	final FocusListFragment owner;
	
	FocusItemClickListener(FocusListFragment focuslistfragment)
    {
		owner = focuslistfragment;
    }
	
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
		// position 0 is the list header
		if(position>0) {
			StatsTracker.trackEvent2("我的好友", "进入个人页", "进入个人页");
	        // The header shifts list positions by one, so position 1 maps to items index 0.
	        String bullName = (String)((Map)owner.items.get(position-1)).get("userName");
	        Intent intent = new Intent(owner.activity, UserPersonalHomePageActivity.class);
	        intent.putExtra("user_name", bullName);
	        ArrayList userNames = new ArrayList();
	        for(int i=0; i<owner.items.size(); i++) {
	        	userNames.add(((Map)owner.items.get(i)).get("userName"));
	        }
	        intent.putStringArrayListExtra("user_names", userNames);
	        if(owner.activity instanceof MyFriendActivity) {
	        	((MyFriendActivity)owner.activity).startActivityForResult(intent, 203);
	        } else {
	        	owner.activity.startActivity(intent);
	        }
		}
    }
}
