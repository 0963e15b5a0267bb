/*
 * Switches the stock page's news section to tab index: logs its title, puts that tab's view into
 * infoContainer, moves the selected background to this tab's button, records index in infoTab and
 * has the activity load the tab.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class NewsTabListener2 implements View.OnClickListener {
	final StockPageActivity activity;
	final int index;
	NewsTabListener2(StockPageActivity activity,int i){
		this.activity=activity;
		index=i;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","资讯",activity.infoTabTitles[index]);
		activity.infoContainer.removeAllViews();
		activity.infoContainer.addView(activity.infoViews[index]);
		// infoTab still holds the old tab here and is updated only after both backgrounds change,
		// so clicking the current tab leaves it selected.
		activity.infoTabButtons[activity.infoTab].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		activity.infoTabButtons[index].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_selected));
		activity.infoTab=index;
		activity.loadInfoTab(index);
	}
	
}
