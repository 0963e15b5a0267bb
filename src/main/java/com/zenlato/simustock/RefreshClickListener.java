/*
 * Refresh button of the StockPageRankActivity title bar: reloads the shown tab.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.zenlato.simustock.stat.StatsTracker;

final class RefreshClickListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	RefreshClickListener(StockPageRankActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","刷新","刷新");
		activity.refreshCurrentTab();
	}
}
