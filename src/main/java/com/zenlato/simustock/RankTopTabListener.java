/*
 * Top tabs of the minute page of StockPageRankActivity (minute chart, order book, price
 * distribution, details, big orders, money flow, rank): shows the tab and loads its data.
 */
package com.zenlato.simustock;

import android.view.View;
import com.zenlato.simustock.stat.StatsTracker;

final class RankTopTabListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final int index;
	RankTopTabListener(StockPageRankActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","分时",activity.tabNames[index]);
		View[][] views = {{activity.minView, activity.floatMinView, activity.touchedView}, {activity.priceView}, {activity.dividedPriceView},
				{activity.detailView}, {activity.bigExchangeView}, {activity.bottomView}, {activity.dividerView}};
		activity.showViews(index, views[index]);
		activity.refreshCurrentTab();
	}
}
