/*
 * Switches the user home page to the tab given at construction. It records a stats event, restyles
 * the old and new tab headers, swaps the content view and reloads the tab's data. The tabNames,
 * tabButtons, tabTexts, tabNumbers and tabViews arrays share one index, so tabIndex must be valid
 * for all of them.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class PersonalHomePageTabListener implements View.OnClickListener {

	final UserPersonalHomePageActivity activity;
	final int tabIndex;
	
	PersonalHomePageTabListener(UserPersonalHomePageActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}
	
	@Override
    public void onClick(View v) {
        StatsTracker.trackEvent2("用户个人主页",
                activity.tabNames[tabIndex] + "页卡点击",
                activity.tabNames[tabIndex] + "页卡点击");
        // currentTab still names the previously selected tab here, so these three calls reset its
        // styling before currentTab moves.
        activity.tabButtons[activity.currentTab].setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.tab_page_unselected_2));
        activity.tabTexts[activity.currentTab].setTextColor(activity.getResources().getColor(
                R.color.ngb_selected_text_color));
        activity.tabNumbers[activity.currentTab].setTextColor(activity.getResources().getColor(
                R.color.ngb_selected_text_color));
        activity.currentTab = tabIndex;
        activity.tabButtons[tabIndex].setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.tab_page_selected_2));
        activity.tabTexts[tabIndex].setTextColor(activity.getResources().getColor(
                R.color.ngb_clickable_text_color));
        activity.tabNumbers[tabIndex].setTextColor(activity.getResources().getColor(
                R.color.ngb_clickable_text_color));
        // Clearing first keeps addView from receiving a view that still has this parent, which it
        // rejects; this matters when the current tab is tapped again.
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(activity.tabViews[tabIndex]);
        UserPersonalHomePageActivity.reloadTab(activity, tabIndex);
    }
	
}
