/*
 * Period tabs of the K-line page of StockPageWithExchangeActivity (day, week, month, 5, 15, 30, 60 minutes):
 * shows that chart with the float buttons and the touch view, clears it and loads its bars.
 */
package com.zenlato.simustock;

import android.view.View;
import com.zenlato.common.view.KLineView;
import com.zenlato.simustock.stat.StatsTracker;

final class ExchangeKlineTabListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final int index;
	ExchangeKlineTabListener(StockPageWithExchangeActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","K线",activity.periodLabels[index]);
		KLineView[] views = {activity.dailyChart, activity.klineWeekView, activity.klineMonthView,
				activity.fiveMinuteChart, activity.fifteenMinuteChart, activity.kline30MinView, activity.kline30View};
		KLineView view = views[index];
		activity.hideKline();
		StockPageWithExchangeActivity.showTabContent(activity, index, new View[]{view, activity.detailContainer, activity.touchedKlineView});
		activity.resetKLine(view);
		activity.refreshCurrentView();
	}
}
