/*
 * Switches the K-line area to the daily chart: logs it, hides the current chart, shows tab 0 with
 * the daily view plus the float-button and touch views, resets the daily view, then loads its
 * data.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class DailyKlineListener implements View.OnClickListener {
	final StockPageActivity activity;
	DailyKlineListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","K线","日K");
		activity.hideKline();
		StockPageActivity.showKlineTabView(activity, 0, new View[]{activity.dayKlineView,activity.floatButtonView,activity.touchedKlineView});
		activity.resetKline(activity.dayKlineView);
		activity.loadKline(new Byte[]{100,107});
	}
	
}
