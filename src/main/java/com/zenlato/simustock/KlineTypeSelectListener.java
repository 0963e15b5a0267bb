/*
 * Picks the main K-line indicator at index: logs its name, stores the index in
 * selectedMainIndicator, updates the visible bars, redraws the chart, then removes indicator
 * dialog 6001.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class KlineTypeSelectListener implements View.OnClickListener {
	final StockPageActivity activity;
	final int index;
	KlineTypeSelectListener(StockPageActivity activity,int i){
		this.activity=activity;
		index=i;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		
		StatsTracker.trackEvent2("个股页","K线",activity.mainIndicatorNames[index]);
		activity.selectedMainIndicator=index;
		// Bars are updated before drawKline, so drawing happens only after the new indicator is in
		// place.
		activity.updateVisibleBars();
		activity.drawKline();
		activity.removeDialog(6001);
	}
	
}
