/*
 * Top tabs of the minute page of StockPageWithExchangeActivity (minute chart, order book, price
 * distribution, details, big orders, money flow): shows the tab and loads its data.
 */
package com.zenlato.simustock;

import android.view.View;
import com.zenlato.simustock.stat.StatsTracker;

final class ExchangeTopTabListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final int index;
	ExchangeTopTabListener(StockPageWithExchangeActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","分时",activity.tabLabels[index]);
		View[][] views = {{activity.minView, activity.chartContainer2, activity.touchedView}, {activity.marketView}, {activity.dividedPriceView},
				{activity.bottomPanel2}, {activity.bigExchangeView}, {activity.moneyInflowView}};
		activity.showPage(index, views[index]);
		activity.refreshCurrentView();
	}
}
