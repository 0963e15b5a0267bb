/*
 * Handles a row's track button. A row already tracked ("Y") shows dialog 8006, and for a
 * BullManActivity host the user name is first stored in its static tag. Any other flag hands the
 * user name to StockDialogs.followUser along with the fragment.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.BullManActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

final class TraceClickListener implements View.OnClickListener {

	final BullManAdapter adapter;
	final int position;
	final String traceFlag;
	final String userName;

	TraceClickListener(BullManAdapter adapter, int position, String traceFlag, String userName) {
		this.adapter = adapter;
		this.position = position;
		this.traceFlag = traceFlag;
		this.userName = userName;
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(adapter.fragment.activity, R.anim.image_view_click));
    	StatsTracker.trackEvent2("牛人榜","追踪按钮点击","追踪按钮点击");
		// Recorded before any dialog or request so that a later response can find the row at this
		// position.
		adapter.fragment.selectedIndex = position;
    	if ("Y".equals(traceFlag)) {	//取消追踪
		    // The static tag is written only when the host is a BullManActivity; for any other
		    // host the dialog is shown without it.
		    if (adapter.fragment.activity instanceof BullManActivity) {
		    	BullManActivity.tag = userName; 
		    }
		    adapter.fragment.activity.showDialog(8006);
	    } else {		//添加追踪
	    	com.zenlato.simustock.search.StockDialogs.followUser(adapter.fragment, adapter.fragment.activity, userName);
	    }
	}
}
