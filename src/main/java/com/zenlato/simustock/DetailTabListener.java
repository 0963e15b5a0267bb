/*
 * Handles a click on the intraday detail tab: logs it, shows tab 3 with the detail view, then
 * starts a "detail" StockDataTask for the current symbol.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class DetailTabListener implements View.OnClickListener {
	final StockPageActivity activity;
	DetailTabListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","分时","明细");
		activity.showTopTabView(3, new View[]{activity.detailView});
		new StockDataTask(activity,"detail",activity.symbol).execute();
	}
	
}
