/*
 * Opens the shop detail screen for one speed-up card, picked by the index given at construction,
 * after the click animation and a stats event.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.ShopToolDetailActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class SpeedUpBuyClickListener implements View.OnClickListener {
    final ToolSpeedUpActivity activity;
    /**
     * Indexes both cardDisplayNames and propKeys on ToolSpeedUpActivity, so the two arrays must
     * stay aligned and hold at least index plus one entries.
     */
    final int index;

    SpeedUpBuyClickListener(ToolSpeedUpActivity context, int index) {
        activity = context;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "等级加速", activity.cardDisplayNames[index] + "购买");
        Intent intent = new Intent(activity, ShopToolDetailActivity.class);
        intent.putExtra("toolId", activity.propKeys[index]);
        activity.startActivityForResult(intent, 200);
    }
}
