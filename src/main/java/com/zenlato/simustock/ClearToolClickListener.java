/*
 * Tap handler for the reset tool button: it animates the view, logs a statistics event, then opens
 * ToolClearActivity and waits for its result.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.simustock.tool.ToolClearActivity;

final class ClearToolClickListener implements View.OnClickListener {
    final PersonalTradingCenterActivity activity;

    ClearToolClickListener(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("交易中心", "清零按钮点击", "清零按钮点击");
        final Intent it = new Intent(this.activity, ToolClearActivity.class);
        // The reply comes back to the trading center's onActivityResult tagged with request code
        // 205, which is how it is told apart from other launched screens.
        this.activity.startActivityForResult(it, 205);
    }
}
