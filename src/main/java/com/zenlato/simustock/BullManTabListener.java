/*
 * Switches the leaderboard page between tabs: logs the tab title, moves the selected look from the
 * current tab button to the clicked one, swaps the content container to that tab's view, and tells
 * the activity which tab is now selected.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class BullManTabListener implements View.OnClickListener {
	final BullManActivity activity;
	final int index;
	BullManTabListener(BullManActivity activity,int index){
		this.activity=activity;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("牛人榜",activity.tabTitles[index]+"页卡点击",activity.tabTitles[index]+"页卡点击");
		// The old tab is styled unselected before currentTab changes; if the clicked tab is
		// already current, the selected styling applied afterwards wins, so it stays highlighted.
		activity.tabButtons[activity.currentTab].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
		activity.tabButtons[activity.currentTab].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
		activity.currentTab=index;
		activity.tabButtons[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
		activity.tabButtons[index].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
		// The container holds one tab view at a time, so it is emptied before the new view is
		// added.
		activity.contentContainer.removeAllViews();
		activity.contentContainer.addView(activity.tabViews[index]);
		activity.selectTab(index);
	}
	
}
