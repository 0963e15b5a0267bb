/*
 * Tabs of the news page of StockPageRankActivity: shows the tab's view, marks its button and loads it.
 */
package com.zenlato.simustock;

import android.view.View;
import com.zenlato.simustock.stat.StatsTracker;

final class InfoTabClickListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final int index;
	InfoTabClickListener(StockPageRankActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","资讯",activity.infoTitles[index]);
		activity.chartFrame.removeAllViews();
		activity.chartFrame.addView(activity.infoViews[index]);
		activity.infoTabButtons[activity.chartTypeIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		activity.infoTabButtons[index].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_selected));
		activity.chartTypeIndex=index;
		activity.loadTab2(index);
	}
}
