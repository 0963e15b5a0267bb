/*
 * Handles the speed-up confirm tap: animates, logs a stats event, then opens card choice dialog
 * 101 when cardNames is non-empty, otherwise shows a long toast.
 */
package com.zenlato.simustock.tool;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class SpeedUpConfirmClickListener implements View.OnClickListener {
    final ToolSpeedUpActivity activity;

    SpeedUpConfirmClickListener(ToolSpeedUpActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "等级加速", "等级加速按钮点击");
        if (activity.cardNames.size() > 0) {
            // SpeedUpCardSelectListener and SpeedUpDialogCancelListener both remove dialog 101
            // once done with it.
            activity.showDialog(101);
        } else {
            ToastUtil.showLong(activity, "您的积分加速卡数量为0，无法完成该操作，请购买积分加速卡");
        }
    }
}
