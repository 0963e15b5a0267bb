/*
 * Handles a click on the intraday fund-flow tab: logs it, shows tab 5 with the money-inflow view,
 * then starts a "moneyInFlow" StockDataTask for the current symbol.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class FundFlowTabListener implements View.OnClickListener {
	final StockPageActivity activity;
	FundFlowTabListener(StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","分时","资金");
		activity.showTopTabView(5, new View[]{activity.moneyInflowView});
		new StockDataTask(activity,"moneyInFlow",activity.symbol).execute();
	}
	
}
