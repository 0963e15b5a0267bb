/*
 * Switches the stock page to its K-line chart section when the bottom K-line tab is clicked. After
 * logging two events and restyling the four tab buttons with the K-line one selected, it resets
 * the chart and lays out the floating buttons if needed. It then recomputes the chart width, swaps
 * klinePageLayout into the content area, sets pageMode to 2 and requests data for the period held
 * in klineTab.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;

final class KLineTabListener
    implements android.view.View.OnClickListener
{
    final StockPageActivity activity;

    KLineTabListener(StockPageActivity stockpageactivity)
    {
        activity = stockpageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "K\u7EBF", "\u5e95\u90e8K\u7ebf");
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "K\u7EBF", activity.klineTabTitles[activity.klineTab]);
        activity.klineTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
        activity.minTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.informationTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.gameTabButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.minTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.klineTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
        activity.informationTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.gameTabButton.setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
        activity.resetKline(null);
        // A chartRowHeight of -1 is taken to mean the floating buttons are not yet laid out, so
        // layoutFloatButtons runs only then. The chart width is recomputed on every click.
        if(activity.chartRowHeight == -1F)
            StockPageActivity.layoutFloatButtons(activity);
        StockPageActivity.updateChartWidth(activity);
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(activity.klinePageLayout);
        activity.pageMode = 2;
        // each period is requested by a two-character code, e.g. "dk" for daily
        switch(activity.klineTab)
        {
        // A klineTab outside 0 to 5 requests nothing, so the chart stays reset with no new data.
        default:
            break;

        // Each of tabs 0 to 5 passes its own fixed two-byte code, boxed as Byte objects, to
        // loadKline.
        case 0:
            activity.loadKline(new Byte[] {
                Byte.valueOf((byte) 100), Byte.valueOf((byte) 107)
            });
            break;

        case 1:
            activity.loadKline(new Byte[] {
                Byte.valueOf((byte) 119), Byte.valueOf((byte) 107)
            });
            break;

        case 2:
            activity.loadKline(new Byte[] {
                Byte.valueOf((byte) 109), Byte.valueOf((byte) 107)
            });
            break;

        case 3:
            activity.loadKline(new Byte[] {
                Byte.valueOf((byte) 48), Byte.valueOf((byte) 53)
            });
            break;

        case 4:
            activity.loadKline(new Byte[] {
                Byte.valueOf((byte) 51), Byte.valueOf((byte) 48)
            });
            break;

        case 5:
            activity.loadKline(new Byte[] {
                Byte.valueOf((byte) 54), Byte.valueOf((byte) 48)
            });
            break;
        }
    }
}
