/*
 * Switches the trading center's visible tab. It logs a click event named after the tab title,
 * restyles the previous button as unselected and the chosen one as selected, swaps that tab's view
 * into the content layout and lets the activity load it. The activity's arrays tabTitles,
 * tabButtons and tabViews must share the same indices.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class TradingTabClickListener implements View.OnClickListener {
    final PersonalTradingCenterActivity activity;
    final int index;

    TradingTabClickListener(final PersonalTradingCenterActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        StatsTracker.trackEvent2("交易中心", this.activity.tabTitles[this.index] + "页卡点击", this.activity.tabTitles[this.index] + "页卡点击");
        // Restyling reads currentTab before it is overwritten. Clicking the tab that is already
        // selected repaints the same button twice and reloads its view.
        this.activity.tabButtons[this.activity.currentTab].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        this.activity.tabButtons[this.activity.currentTab].setTextColor(this.activity.getResources().getColor(R.color.ngb_selected_text_color));
        this.activity.currentTab = this.index;
        this.activity.tabButtons[this.index].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.tab_page_selected));
        this.activity.tabButtons[this.index].setTextColor(this.activity.getResources().getColor(R.color.ngb_clickable_text_color));
        // Clearing first detaches the old view, so a view that was shown before can be added again
        // without already having a parent.
        this.activity.contentLayout.removeAllViews();
        this.activity.contentLayout.addView(this.activity.tabViews[this.index]);
        this.activity.loadPage(this.index);
    }
}
