/*
 * Refresh button for the rank page: it animates, logs a statistics event, resets paging and
 * requests the data again.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class RankPageRefreshListener implements View.OnClickListener {
    final RankPageNewActivity activity;

    RankPageRefreshListener(final RankPageNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        StatsTracker.trackEvent2("排行", "刷新", "刷新");
        // The reset comes first, so requestPage works from the reset paging state rather than the
        // page currently shown.
        activity.resetPaging();
        activity.requestPage();
    }
}
