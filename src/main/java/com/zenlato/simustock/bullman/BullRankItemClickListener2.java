/*
 * Opens a user's personal page when a row of the bull ranking list is tapped, after logging an
 * analytics event. The intent carries the tapped user's name plus every name in the list, in list
 * order. The result comes back to the fragment's activity under request code 204.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.ArrayList;
import java.util.Map;

final class BullRankItemClickListener2 implements AdapterView.OnItemClickListener {
	final BullManSumFragment instance;
	BullRankItemClickListener2(BullManSumFragment instance){
		this.instance=instance;
	}
	@Override
	public final void onItemClick(AdapterView parent,
			   View view,
			   int position,
			   long id) {
		StatsTracker.trackEvent2("牛人榜", "进入个人页", "进入个人页");
	    // Assumes each entry of bulls is a Map holding a String under "bullName"; position indexes
	    // bulls directly, so the list view must show bulls in the same order.
	    String bullName=(String) ((Map) instance.bulls.get(position)).get("bullName");
	    Intent intent = new Intent(instance.activity,UserPersonalHomePageActivity.class);
		intent.putExtra("user_name",bullName);
		ArrayList<String> bullNames=new ArrayList<String>();
		for(int i=0;i<instance.bulls.size();i++){
			bullNames.add((String) ((Map) instance.bulls.get(i)).get("bullName"));
		}
		intent.putStringArrayListExtra("user_names", bullNames);
		instance.activity.startActivityForResult(intent,204);
	}
}
