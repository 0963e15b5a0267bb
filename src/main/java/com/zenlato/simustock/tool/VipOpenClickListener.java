/*
 * Handles the open-VIP tap: animates the view, logs a stats event, then opens VIP card choice
 * dialog 101 if vipCardNames has entries, or shows a long toast.
 */
package com.zenlato.simustock.tool;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class VipOpenClickListener implements View.OnClickListener {
    final ToolVIPActivity activity;

    VipOpenClickListener(ToolVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "开通VIP", "开通VIP按钮点击");
        if (activity.vipCardNames.size() > 0) {
            // The dialog is removed again by VipTypeChoiceListener or VipDialogCancelListener.
            activity.showDialog(101);
        }
        else {
            ToastUtil.showLong(activity,
                    "您的VIP卡数量为0，无法完成该操作，请购买VIP卡");
        }
    }
}
