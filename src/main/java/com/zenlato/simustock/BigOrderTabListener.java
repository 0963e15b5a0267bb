/*
 * Handles a click on the intraday big-order tab: logs it, shows tab 4 with the big-exchange view,
 * then starts a "bigExchange" StockDataTask for the current symbol.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class BigOrderTabListener implements View.OnClickListener {
	final StockPageActivity activity;
	BigOrderTabListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","分时","大单");
		activity.showTopTabView(4, new View[]{activity.bigExchangeView});
		new StockDataTask(activity,"bigExchange",activity.symbol).execute();
	}
	
}
