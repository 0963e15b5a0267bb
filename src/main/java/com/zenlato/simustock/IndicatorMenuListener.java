/*
 * Plays the click animation on the tapped view, logs an event and opens dialog 6001. It works with
 * any MyBaseActivity, unlike the tab listeners here, which need a StockPageActivity.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class IndicatorMenuListener
    implements android.view.View.OnClickListener
{
    final MyBaseActivity activity;

    IndicatorMenuListener(MyBaseActivity stockpageactivity)
    {
        activity = stockpageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("\u4E2A\u80A1\u9875", "K\u7EBF", "\u5176\u4ED6\u6280\u672F\u6307\u6807");
        activity.showDialog(6001);
    }
}
