/*
 * Sub-chart indicator buttons under the K-line of StockPageRankActivity: marks the picked one and
 * redraws the chart with it.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.zenlato.simustock.stat.StatsTracker;

final class TechnicalButtonClickListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final int index;
	TechnicalButtonClickListener(StockPageRankActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","K线",activity.techNames[index]);
		activity.barLabels[activity.techIndex].setBackgroundColor(0);
		activity.barLabels[index].setBackgroundColor(activity.selectedButtonColor);
		activity.techIndex=index;
		StockPageRankActivity.updatePageBounds(activity);
		activity.refreshKLine();
	}
}
