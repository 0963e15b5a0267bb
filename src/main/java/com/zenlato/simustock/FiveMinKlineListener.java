/*
 * Switches the K-line area to the 5-minute chart: logs it, hides the current chart, shows tab 3
 * with that view plus the float-button and touch views, resets it, then loads its data.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class FiveMinKlineListener implements View.OnClickListener {
	final StockPageActivity activity;
	FiveMinKlineListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","K线","5分钟K线");
		activity.hideKline();
		StockPageActivity.showKlineTabView(activity, 3, new View[]{activity.min5KlineView,activity.floatButtonView,activity.touchedKlineView});
		activity.resetKline(activity.min5KlineView);
		activity.loadKline(new Byte[]{48,53});
	}
	
}
