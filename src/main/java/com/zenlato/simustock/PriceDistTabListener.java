/*
 * Handles a click on the intraday price-distribution tab: logs it, shows tab 2 with the
 * divided-price view, then fetches that data for the current symbol.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class PriceDistTabListener implements View.OnClickListener {
	final StockPageActivity activity;
	PriceDistTabListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","分时","分价");
		activity.showTopTabView(2, new View[]{activity.dividedPriceView});
		// A new StockDataTask is started on every click, even when this tab is already showing.
		new StockDataTask(activity,"divided",activity.symbol).execute();
	}
	
}
