/*
 * Refresh button of the StockPageWithExchangeActivity title bar: reloads the shown tab.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.zenlato.simustock.stat.StatsTracker;

final class ExchangeRefreshClickListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	ExchangeRefreshClickListener(StockPageWithExchangeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","刷新","刷新");
		activity.refreshCurrentView();
	}
}
