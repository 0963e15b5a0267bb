/*
 * Plays the click animation and collects the ids of checked messages into activity.selectedIds. If
 * any are found it shows confirmation dialog 1000; otherwise a toast asks the user to choose
 * messages.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.util.ToastUtil;

import java.util.Map;

final class MessageManagerDeleteSelectedListener implements android.view.View.OnClickListener {
    final MessageManagerActivity activity;
    
    MessageManagerDeleteSelectedListener(MessageManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // A new buffer on each click keeps earlier selections from piling up.
        activity.selectedIds = new StringBuffer();
        for (int i = 0; i < activity.messages.size(); i++) {
            if ("1".equals(((String) ((Map) activity.messages.get(i)).get("checked")))) {
                // Each id gets a leading "_", so ids 5 and 9 give "_5_9". The leading separator
                // stays in selectedIds.
                activity.selectedIds.append("_")
                .append((String) ((Map) activity.messages.get(i)).get("id"));
            }
        }
        if (activity.selectedIds.length() > 0) {
            activity.showDialog(1000);
        } else {
            ToastUtil.showShort(activity, "请选择您想删除的消息！");
        }
    }
}
