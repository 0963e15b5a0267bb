/*
 * Handles the bean-card confirm tap: animates the view, logs a stats event, then opens dialog 101
 * when the activity holds at least one card title, or shows a long toast otherwise.
 */
package com.zenlato.simustock.tool;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class BeanConfirmListener implements View.OnClickListener {
    final ToolBeanActivity activity;

    BeanConfirmListener(ToolBeanActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "金豆", "购买金豆按钮点击");
        // An empty selectedCardTitles list means there is no card to choose, so the dialog is
        // skipped.
        if (activity.selectedCardTitles.size() > 0) {
            activity.showDialog(101);
        } else {
            ToastUtil.showLong(activity, "您的金豆卡数量为0，无法完成该操作，请购买金豆卡");
        }
    }
}
