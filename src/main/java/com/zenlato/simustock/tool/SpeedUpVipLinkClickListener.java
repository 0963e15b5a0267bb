/*
 * Opens ToolVIPActivity from the speed-up screen's VIP link, after the click animation and a stats
 * event; it is started plainly, with no extras and no result expected.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

final class SpeedUpVipLinkClickListener implements View.OnClickListener {
    final ToolSpeedUpActivity activity;

    SpeedUpVipLinkClickListener(ToolSpeedUpActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "等级加速", "开通VIP链接");
        Intent intent = new Intent(activity, ToolVIPActivity.class);
        activity.startActivity(intent);
    }
}
