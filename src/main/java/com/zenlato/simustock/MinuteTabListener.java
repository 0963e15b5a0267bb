/*
 * Switches the stock page to its minute section when the bottom minute tab is clicked. It logs two
 * events, swaps minPageLayout into the content area, sets pageMode to 1 and restyles the four tab
 * buttons with the minute one selected. It then reloads data for the sub-tab held in topTab. Most
 * sub-tabs start a StockDataTask whose type string decides which map entry onPostExecute reads and
 * which display method it calls.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class MinuteTabListener implements View.OnClickListener
{
    final StockPageActivity activity;

    MinuteTabListener(StockPageActivity stockpageactivity)
    {
        activity = stockpageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "\u5206\u65F6", "\u5e95\u90e8\u5206\u65f6");
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "\u5206\u65F6", activity.timeTabTitles[activity.topTab]);
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(activity.minPageLayout);
        activity.pageMode = 1;
        activity.minTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
        activity.klineTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.informationTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.gameTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.minTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
        activity.klineTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.informationTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.gameTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        // topTab 0 to 5 picks the request. Tab 1 goes through loadQueue instead of a task built
        // here, and any other value loads nothing.
        switch(activity.topTab)
        {
        default:
            break;

        // Each task is built fresh, since an AsyncTask can be executed only once. It is executed
        // with no arguments, so its param stays null.
        case 0:
            (new StockDataTask(activity, "min", activity.symbol)).execute(new String[0]);
            break;

        case 1:
            activity.loadQueue();
            break;

        case 2:
            (new StockDataTask(activity, "divided", activity.symbol)).execute(new String[0]);
            break;

        case 3:
            (new StockDataTask(activity, "detail", activity.symbol)).execute(new String[0]);
            break;

        case 4:
            (new StockDataTask(activity, "bigExchange", activity.symbol)).execute(new String[0]);
            break;

        case 5:
            (new StockDataTask(activity, "moneyInFlow", activity.symbol)).execute(new String[0]);
            break;
        }
    }
}
