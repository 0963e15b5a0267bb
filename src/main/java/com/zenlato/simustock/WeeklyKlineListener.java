/*
 * Switches the K-line area to the weekly chart: logs it, hides the current chart, shows tab 1 with
 * the weekly view plus the float-button and touch views, resets it, then loads its data.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class WeeklyKlineListener implements View.OnClickListener {
	final StockPageActivity activity;
	WeeklyKlineListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","K线","周K");
		activity.hideKline();
		StockPageActivity.showKlineTabView(activity, 1, new View[]{activity.weekKlineView,activity.floatButtonView,activity.touchedKlineView});
		activity.resetKline(activity.weekKlineView);
		activity.loadKline(new Byte[]{119,107});
	}
	
}
