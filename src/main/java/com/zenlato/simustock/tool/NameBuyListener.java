/*
 * Opens the shop detail screen for the rename card from ToolChangeNameActivity, after the click
 * animation and a stats event.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.ShopToolDetailActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class NameBuyListener implements View.OnClickListener {
    final ToolChangeNameActivity activity;

    NameBuyListener(ToolChangeNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "更名", "更名卡购买");
        Intent intent = new Intent(activity, ShopToolDetailActivity.class);
        intent.putExtra("toolId", "rename");
        // Request code 200 is the same one the clear, speed-up and VIP buy listeners use, and the
        // outcome returns through the activity's onActivityResult.
        activity.startActivityForResult(intent, 200);
    }
}
