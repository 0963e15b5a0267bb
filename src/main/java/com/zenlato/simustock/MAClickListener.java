/*
 * Main-chart indicator picked in dialog 6001 of StockPageRankActivity: redraws the K-line with it.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.zenlato.simustock.stat.StatsTracker;

final class MAClickListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final int index;
	MAClickListener(StockPageRankActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","K线",activity.axisLabels[index]);
		activity.selectedMainTechnical=index;
		StockPageRankActivity.updatePageBounds(activity);
		activity.refreshKLine();
		activity.removeDialog(6001);
	}
}
