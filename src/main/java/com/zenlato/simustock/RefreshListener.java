/*
 * Plays the click animation, logs the event, marks a share as pending and refreshes the current
 * stock page.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class RefreshListener implements View.OnClickListener {
	final StockPageActivity activity;
	RefreshListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","刷新","刷新");
		// Set before the refresh call, so the flag is already true when refreshCurrentPage runs.
		activity.pendingShare=true;
		activity.refreshCurrentPage();
	}
	
}
