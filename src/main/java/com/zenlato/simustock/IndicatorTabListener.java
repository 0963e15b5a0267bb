/*
 * Selects one K-line sub-indicator, with each button holding its own listener and fixed index.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class IndicatorTabListener
    implements android.view.View.OnClickListener
{
    final int index;
    final StockPageActivity activity;

    IndicatorTabListener(StockPageActivity stockpageactivity, int i)
    {
        activity = stockpageactivity;
        index = i;
    }

    @Override
    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "K\u7EBF", activity.subIndicators[index]);
        // The old selection's background is cleared before the new one is tinted, so only one
        // button stays highlighted. Clicking the selected button again simply clears and re-tints
        // it.
        activity.subIndicatorButtons[activity.selectedSubIndicator].setBackgroundColor(0);
        activity.subIndicatorButtons[index].setBackgroundColor(activity.selectedColor);
        activity.selectedSubIndicator = index;
        activity.updateVisibleBars();
        activity.drawKline();
    }
}
