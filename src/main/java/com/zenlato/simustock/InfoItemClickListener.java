/*
 * Tabs of the news page of StockPageWithExchangeActivity: shows the tab's view, marks its button and loads it.
 */
package com.zenlato.simustock;

import android.view.View;
import com.zenlato.simustock.stat.StatsTracker;

final class InfoItemClickListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final int index;
	InfoItemClickListener(StockPageWithExchangeActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","资讯",activity.infoTitles[index]);
		activity.chartFrame.removeAllViews();
		activity.chartFrame.addView(activity.tabViews[index]);
		activity.indicatorButtons[activity.klineTabIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		activity.indicatorButtons[index].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_selected));
		activity.klineTabIndex=index;
		activity.loadPanel(index);
	}
}
