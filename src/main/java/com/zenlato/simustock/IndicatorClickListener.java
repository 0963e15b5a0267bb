/*
 * Sub-chart indicator buttons under the K-line of StockPageWithExchangeActivity: marks the picked one and
 * redraws the chart with it.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.zenlato.simustock.stat.StatsTracker;

final class IndicatorClickListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final int index;
	IndicatorClickListener(StockPageWithExchangeActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","K线",activity.indicatorNames[index]);
		activity.headerTexts[activity.currentIndicator].setBackgroundColor(0);
		activity.headerTexts[index].setBackgroundColor(activity.highColor);
		activity.currentIndicator=index;
		StockPageWithExchangeActivity.updateScrollBounds(activity);
		activity.refreshKLineChart();
	}
}
