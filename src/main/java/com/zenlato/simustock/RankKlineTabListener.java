/*
 * Period tabs of the K-line page of StockPageRankActivity (day, week, month, 5, 15, 30, 60 minutes):
 * shows that chart with the float buttons and the touch view, clears it and loads its bars.
 */
package com.zenlato.simustock;

import android.view.View;
import com.zenlato.common.view.KLineView;
import com.zenlato.simustock.stat.StatsTracker;

final class RankKlineTabListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final int index;
	RankKlineTabListener(StockPageRankActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","K线",activity.periodLabels[index]);
		KLineView[] views = {activity.dayKLineView, activity.weekKLineView, activity.monthKLineView,
				activity.fiveMinKLineView, activity.fifteenMinKLineView, activity.kline30Min, activity.kline60Min};
		KLineView view = views[index];
		activity.hideKlineTouch();
		StockPageRankActivity.switchTab(activity, index, new View[]{view, activity.floatButtonView, activity.klineTouchView});
		activity.resetChart(view);
		activity.refreshCurrentTab();
	}
}
