/*
 * Opens the shop detail screen for one VIP card chosen by the index fixed at construction,
 * expecting a result under request code 200.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.ShopToolDetailActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class VipCardBuyListener implements View.OnClickListener {
    final ToolVIPActivity activity;
    /**
     * Indexes both cardNames and toolIds on ToolVIPActivity, so those arrays must line up and
     * cover this index.
     */
    final int index;

    VipCardBuyListener(ToolVIPActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "开通VIP", activity.cardNames[index] + "购买");
        Intent intent = new Intent(activity, ShopToolDetailActivity.class);
        intent.putExtra("toolId", activity.toolIds[index]);
        activity.startActivityForResult(intent, 200);
    }
}
