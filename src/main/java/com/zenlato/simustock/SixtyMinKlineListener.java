/*
 * Switches the K-line area to the 60-minute chart: logs it, hides the current chart, shows tab 5
 * with that view plus the float-button and touch views, resets it, then loads its data.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class SixtyMinKlineListener implements View.OnClickListener {
	final StockPageActivity activity;
	SixtyMinKlineListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","K线","60分钟K线");
		activity.hideKline();
		StockPageActivity.showKlineTabView(activity, 5, new View[]{activity.min60KlineView,activity.floatButtonView,activity.touchedKlineView});
		activity.resetKline(activity.min60KlineView);
		activity.loadKline(new Byte[]{54,48});
	}
	
}
