/*
 * Switches the stock page to its game section when the bottom game tab is clicked. It logs two
 * events, swaps gamePageLayout into the shared content area and sets pageMode to 4. It then marks
 * the game button as selected and the other three as unselected. Last, it shows and loads the view
 * for the game sub-tab held in gameTab.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class GameTabListener
    implements android.view.View.OnClickListener
{
    final StockPageActivity activity;

    GameTabListener(StockPageActivity stockpageactivity)
    {
        activity = stockpageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "\u6E38\u620F", "\u5e95\u90e8\u6e38\u620f");
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "\u6E38\u620F", activity.gameTabTitles[activity.gameTab]);
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(activity.gamePageLayout);
        activity.pageMode = 4;
        activity.minTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.klineTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.informationTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.gameTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
        activity.minTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.klineTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.informationTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.gameTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
        activity.gameContainer.removeAllViews();
        // gameTab indexes both gameViews and gameTabTitles, so it must be valid for each. Clearing
        // gameContainer first detaches any view added by an earlier click, because addView throws
        // if the view already has a parent.
        activity.gameContainer.addView(activity.gameViews[activity.gameTab]);
        activity.loadGameTab(activity.gameTab);
    }
}
