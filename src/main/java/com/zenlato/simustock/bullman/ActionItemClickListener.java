/*
 * Handles taps on TraceActionList's action rows. It logs a stats event, collects every row's
 * "userName" in list order, and reads the tapped row's action type. Type 0 opens
 * UserPersonalHomePageActivity for result with request code 203, passing the tapped name, all
 * names and ExchangeRecordList's simple name. Any other type shows dialog 7002 with an upgrade
 * prompt, but only if the host activity is a MyBaseActivity.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ActionItemClickListener implements AdapterView.OnItemClickListener{
	
	final TraceActionList owner;
	
	ActionItemClickListener(TraceActionList traceactionlist)
    {
		owner = traceactionlist;
    }
	
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
		StatsTracker.trackEvent2("我的好友", "进入个人页", "进入个人页");
        String bullName = (String)((Map)owner.items.get(position)).get("userName");
		ArrayList userNames = new ArrayList();
		for (int i=0; i<owner.items.size();i++) {
			userNames.add(((Map) owner.items.get(i)).get("userName"));
		}
		String userActionType = (String) ((Map) owner.items.get(position)).get("userActionType");
		// A null or empty "userActionType" leaves the type at 0, so such rows open normally; a
		// non-numeric string makes parseInt throw NumberFormatException.
		int action_type = 0;
		if(userActionType!=null && !"".equals(userActionType)) {
			action_type = Integer.parseInt(userActionType);
		}
		Class myClass = null;
		List classes = null;
		// only action type 0 can be opened; other types ask the user to upgrade
		if(action_type == 0) {
			classes = new ArrayList();
			classes.add(UserPersonalHomePageActivity.class);
			classes.add(ExchangeRecordList.class);
			myClass = (Class) classes.get(0); 
		}
		if(myClass!=null) {
			Intent intent = new Intent(owner.activity, myClass);
	        intent.putExtra("user_name", bullName);
	        intent.putStringArrayListExtra("user_names", userNames);
	        // The classes list is non-null here because myClass is only set in the same branch
	        // that fills it; index 1 is ExchangeRecordList.
	        intent.putExtra("simple_name", ((Class) classes.get(1)).getSimpleName());
	        owner.activity.startActivityForResult(intent, 203);
		} else {
			if(owner.activity instanceof MyBaseActivity) {
				MyBaseActivity tempActivity = (MyBaseActivity) owner.activity;
				tempActivity.dialogMessage = "对不起，您目前的应用版本过低，无法查看该类型的动态，如需查看请升级到最新版本，您是否现在去升级？";
				tempActivity.showDialog(7002);
			}
		}
    }
}
