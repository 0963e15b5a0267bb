/*
 * Handles the clear confirm tap: animates, logs a stats event, then opens confirmation dialog 100
 * if the activity's cardCount is positive, or shows a long toast otherwise.
 */
package com.zenlato.simustock.tool;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class ClearConfirmListener implements View.OnClickListener {
    final ToolClearActivity activity;

    ClearConfirmListener(ToolClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "清零", "清零按钮点击");
        // A count of zero or below falls to the toast branch.
        if (activity.cardCount > 0) {
            activity.showDialog(100);
        }
        else {
            ToastUtil.showLong(activity,
                    "您的清零卡数量为0，无法完成该操作，请购买清零卡");
        }
    }
}
