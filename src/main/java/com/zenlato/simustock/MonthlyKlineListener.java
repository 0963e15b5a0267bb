/*
 * Switches the K-line area to the monthly chart: logs it, hides the current chart, shows tab 2
 * with the monthly view plus the float-button and touch views, resets it, then loads its data.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class MonthlyKlineListener implements View.OnClickListener {
	final StockPageActivity activity;
	MonthlyKlineListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","K线","月K");
		activity.hideKline();
		StockPageActivity.showKlineTabView(activity, 2, new View[]{activity.monthKlineView,activity.floatButtonView,activity.touchedKlineView});
		activity.resetKline(activity.monthKlineView);
		activity.loadKline(new Byte[]{109,107});
	}
	
}
