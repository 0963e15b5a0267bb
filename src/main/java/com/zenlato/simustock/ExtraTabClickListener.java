/*
 * Tabs of the game page of StockPageRankActivity: shows the tab's view, marks its button and loads it.
 */
package com.zenlato.simustock;

import android.view.View;
import com.zenlato.simustock.stat.StatsTracker;

final class ExtraTabClickListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final int index;
	ExtraTabClickListener(StockPageRankActivity activity, int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","游戏",activity.gameTitles[index]);
		activity.extraContainer.removeAllViews();
		activity.extraContainer.addView(activity.extraPageViews[index]);
		activity.extraTabButtons[activity.activeIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		activity.extraTabButtons[index].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_selected));
		activity.activeIndex=index;
		activity.loadTab(index);
	}
}
