/*
 * Switches the K-line area to the 30-minute chart: logs it, hides the current chart, shows tab 4
 * with that view plus the float-button and touch views, resets it, then loads its data.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class ThirtyMinKlineListener implements View.OnClickListener {
	final StockPageActivity activity;
	ThirtyMinKlineListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","K线","30分钟K线");
		activity.hideKline();
		StockPageActivity.showKlineTabView(activity, 4, new View[]{activity.min30KlineView,activity.floatButtonView,activity.touchedKlineView});
		activity.resetKline(activity.min30KlineView);
		activity.loadKline(new Byte[]{51,48});
	}
	
}
