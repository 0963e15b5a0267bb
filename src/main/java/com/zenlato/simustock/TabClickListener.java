/*
 * Switches MyFriendActivity to the tab at a fixed index. It logs the click under 我的好友, restyles
 * the old and new tab headers, swaps the matching content view into contentLayout, and asks the
 * activity to fill it.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class TabClickListener implements View.OnClickListener{

	/**
	 * Position of this tab in the parallel arrays tabTitles, tabViews, tabTexts and
	 * tabContentViews.
	 */
	final int index;
	final MyFriendActivity activity;
	TabClickListener(MyFriendActivity activity,int index){
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2("我的好友", activity.tabTitles[index] + "页卡点击",activity.tabTitles[index] +"页卡点击");
		// The previously selected tab is restyled as unselected before currentTab is reassigned,
		// because the old index is lost after that.
		activity.tabViews[activity.currentTab].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected_2));
		activity.tabTexts[activity.currentTab].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
		// tabCounts is offset by one and tab 0 has no count, so tab 2, for example, uses
		// tabCounts[1].
		if(activity.currentTab != 0){
			activity.tabCounts[activity.currentTab - 1].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
		}
		activity.currentTab = index;
		activity.tabViews[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected_2));
		activity.tabTexts[index].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
		if(index != 0){
			activity.tabCounts[index - 1].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
		}
		//Update corresponding content
		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(this.activity.tabContentViews[index]);
		// The content view is attached before loadTab runs for the same index.
		activity.loadTab(index);
	}

}
