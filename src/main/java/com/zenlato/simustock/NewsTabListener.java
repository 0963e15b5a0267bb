/*
 * Switches the stock page to its information section when the bottom news tab is clicked. It logs
 * two events, swaps informationPageLayout into the content area, sets pageMode to 3 and restyles
 * the four tab buttons with the information one selected. It then replaces the content of
 * infoContainer with the view for the sub-tab held in infoTab and asks the activity to load that
 * tab.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class NewsTabListener
    implements android.view.View.OnClickListener
{
    final StockPageActivity activity;

    NewsTabListener(StockPageActivity stockpageactivity)
    {
        activity = stockpageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "\u8D44\u8BAF", "\u5e95\u90e8\u8d44\u8baf");
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "\u8D44\u8BAF", activity.infoTabTitles[activity.infoTab]);
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(activity.informationPageLayout);
        activity.pageMode = 3;
        activity.minTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.klineTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.informationTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
        activity.gameTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.minTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.klineTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.informationTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
        activity.gameTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        // infoTab indexes both infoViews and infoTabTitles. Clearing the container first detaches
        // any view added by an earlier click, because addView throws if the view already has a
        // parent.
        activity.infoContainer.removeAllViews();
        activity.infoContainer.addView(activity.infoViews[activity.infoTab]);
        activity.loadInfoTab(activity.infoTab);
    }
}
