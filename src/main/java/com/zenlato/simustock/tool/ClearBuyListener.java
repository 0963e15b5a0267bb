/*
 * Opens the shop detail screen for the clear card when the buy view is tapped, after the click
 * animation and a stats event.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.ShopToolDetailActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class ClearBuyListener implements View.OnClickListener {
    final ToolClearActivity activity;

    ClearBuyListener(ToolClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "清零", "清零卡购买");
        Intent intent = new Intent(activity, ShopToolDetailActivity.class);
        intent.putExtra("toolId", "clear");
        // Started for a result with request code 200, so the outcome comes back to
        // ToolClearActivity's onActivityResult.
        activity.startActivityForResult(intent, 200);
    }
}
