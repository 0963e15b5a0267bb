/*
 * Main-chart indicator picked in dialog 6001 of StockPageWithExchangeActivity: redraws the K-line with it.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.zenlato.simustock.stat.StatsTracker;

final class MainIndicatorClickListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final int index;
	MainIndicatorClickListener(StockPageWithExchangeActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","K线",activity.gridLabels[index]);
		activity.lastIndicator=index;
		StockPageWithExchangeActivity.updateScrollBounds(activity);
		activity.refreshKLineChart();
		activity.removeDialog(6001);
	}
}
