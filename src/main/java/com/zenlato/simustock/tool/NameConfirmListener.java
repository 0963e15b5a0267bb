/*
 * Checks the typed name before asking for rename confirmation: with no rename card it toasts, with
 * a bad name it sets the shared DialogMessage.message and opens dialog 9999, otherwise it opens
 * dialog 100.
 */
package com.zenlato.simustock.tool;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class NameConfirmListener implements View.OnClickListener {
    final ToolChangeNameActivity activity;

    NameConfirmListener(ToolChangeNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "更名", "更名按钮点击");
        if (activity.cardCount > 0) {
            // newName is stored before validation, so it also holds text that is then rejected.
            activity.newName = activity.newNameInput.getText().toString();
            // Accepts one or more ASCII letters or digits: abc123 passes, while ab_c and an empty
            // name fail.
            if (!activity.newName.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9]+$")) {
                DialogMessage.message = "用户名只能由字母、数字组成！";
                activity.showDialog(9999);
                return;
            }
            // Runs after the character check, so a 17-character alphanumeric name is rejected
            // here.
            if (activity.newName.length() > 16) {
                DialogMessage.message = "用户名长度不能超过16个字符！";
                activity.showDialog(9999);
                return;
            }
            activity.showDialog(100);
        }
        else {
            ToastUtil.showLong(activity,
                    "您的更名卡数量为0，无法完成该操作，请购买更名卡");
        }
    }
}
