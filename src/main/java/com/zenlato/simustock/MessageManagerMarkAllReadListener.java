/*
 * Plays the click animation and gathers the ids of unread ("N") messages into activity.markReadIds.
 * When any exist, action 427 is requested for all of them in one call.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.Map;

final class MessageManagerMarkAllReadListener implements android.view.View.OnClickListener {
    final MessageManagerActivity activity;
    
    MessageManagerMarkAllReadListener(MessageManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context,
                R.anim.image_view_click));
        // Rebuilt from scratch on every click.
        activity.markReadIds = new StringBuffer();
        for (int i = 0; i < activity.messages.size(); i++) {
            if ("N".equals((String) ((Map) activity.messages.get(i)).get(
                    "status"))) {
                // Ids 3 and 7 produce "_3_7".
                activity.markReadIds
                .append("_")
                .append((String) ((Map) activity.messages
                        .get(i)).get("id"));
            }
        }
        String message = "mark msg = " + activity.markReadIds.toString();
        if (activity.markReadIds.length() > 0) {
            // substring(1) drops the leading separator, so "_3_7" becomes "3_7". With no unread
            // messages nothing is requested, and local statuses are not changed here.
            String allId = activity.markReadIds.toString().substring(1);
            MessageManagerActivity.markMessages(activity, allId,
                    427);
        }
    }
}
