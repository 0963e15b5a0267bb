/*
 * Switches the stock page's game section to tab index: logs its title, puts that tab's view into
 * gameContainer, moves the selected background to this tab's button, records index in gameTab and
 * has the activity load the tab.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class GameTabListener2 implements View.OnClickListener {
	final StockPageActivity activity;
	final int index;
	GameTabListener2(StockPageActivity activity,int i){
		this.activity=activity;
		index=i;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("个股页","游戏",activity.gameTabTitles[index]);
		activity.gameContainer.removeAllViews();
		activity.gameContainer.addView(activity.gameViews[index]);
		// gameTab still holds the old tab here and is updated only after both backgrounds change,
		// so clicking the current tab leaves it selected.
		activity.gameTabButtons[activity.gameTab].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		activity.gameTabButtons[index].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_selected));
		activity.gameTab=index;
		activity.loadGameTab(index);
	}
	
}
