/*
 * Switches tabs on the plate screen. It logs the tapped button's text as a statistics event,
 * restyles the old and new buttons, replaces the container content with the tab's view using the
 * shared layout params, and asks the activity to load that page. Button, view and page indices
 * must line up.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class PlateTabClickListener implements View.OnClickListener {
    final PlateMainActivity activity;
    final int index;

    PlateTabClickListener(final PlateMainActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        String title = this.activity.tabButtons[this.index].getText().toString();
        StatsTracker.trackEvent2("板块", title, title);
        // Reads currentTab before it changes, so the previously selected button is the one that
        // gets deselected.
        this.activity.tabButtons[this.activity.currentTab].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        this.activity.tabButtons[this.activity.currentTab].setTextColor(this.activity.getResources().getColor(R.color.ngb_selected_text_color));
        this.activity.currentTab = this.index;
        this.activity.tabButtons[this.index].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.tab_page_selected));
        this.activity.tabButtons[this.index].setTextColor(this.activity.getResources().getColor(R.color.ngb_clickable_text_color));
        // Removing everything first detaches the old view, so a tab view shown before can be added
        // again.
        this.activity.tabContainer.removeAllViews();
        this.activity.tabContainer.addView(this.activity.tabViews[this.index], this.activity.contentParams);
        this.activity.loadPage(this.index);
    }
}
