/*
 * Handles a click on the intraday order-book tab: logs it, makes tab 1 show the queue view, then
 * has the activity load the queue data.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class OrderBookTabListener implements View.OnClickListener {
	final StockPageActivity activity;
	OrderBookTabListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","分时","盘口");
		activity.showTopTabView(1, new View[]{activity.queueView});
		activity.loadQueue();
	}
}
