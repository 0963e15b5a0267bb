/*
 * Handles a trace-button click for one BullManAdapter2 row. It plays the click animation, logs a
 * stats event and records the row index in the fragment's position. A "Y" state stores the user
 * name in MyFriendActivity.extraMessage, only when the host is that activity, and shows dialog
 * 8006. Any other state passes the fragment, activity and name to StockDialogs.followUser.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.MyFriendActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.stat.StatsTracker;

final class TraceClickListener3 implements View.OnClickListener{
	
	private String traceState;
	int position_local;
	String userName;
	final BullManAdapter2 owner;
	
	TraceClickListener3(BullManAdapter2 bullmanadapter, int i, String s, String s1)
    {
		owner = bullmanadapter;
        position_local = i;
        traceState = s;
        userName = s1;
    }
	
	@Override
	public final void onClick(View view)
    {
		view.startAnimation(AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click));
		StatsTracker.trackEvent2("我的好友", "追踪按钮点击", "追踪按钮点击");
		// Set before either branch, so the fragment's trace handlers in onResponse update the row
		// that was tapped.
		owner.owner.position = position_local;
		if("Y".equals(traceState)) {
			if(owner.owner.activity instanceof MyFriendActivity) {
				MyFriendActivity.extraMessage = userName;
			}
			owner.owner.activity.showDialog(8006);
		} else {
			StockDialogs.followUser(owner.owner, owner.owner.activity, userName);
		}
    }
}
