/*
 * Tabs of the game page of StockPageWithExchangeActivity: shows the tab's view, marks its button and loads it.
 */
package com.zenlato.simustock;

import android.view.View;
import com.zenlato.simustock.stat.StatsTracker;

final class OverviewItemClickListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final int index;
	OverviewItemClickListener(StockPageWithExchangeActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","游戏",activity.dayNames[index]);
		activity.contentFrame4.removeAllViews();
		activity.contentFrame4.addView(activity.detailViews[index]);
		activity.chartButtons[activity.klineSubIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		activity.chartButtons[index].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_selected));
		activity.klineSubIndex=index;
		activity.loadSubPanel(index);
	}
}
