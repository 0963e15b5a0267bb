/*
 * Plays the click animation and gathers the ids of unread ("N") messages into activity.unreadIds.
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
        activity.unreadIds = new StringBuffer();
        for (int i = 0; i < activity.messages.size(); i++) {
            if ("N".equals((String) ((Map) activity.messages.get(i)).get(
                    "status"))) {
                // Ids 3 and 7 produce "_3_7".
                activity.unreadIds
                .append("_")
                .append((String) ((Map) activity.messages
                        .get(i)).get("id"));
            }
        }
        String message = "mark msg = " + activity.unreadIds.toString();
        MessageManagerActivity.logMarkMessages();
        if (activity.unreadIds.length() > 0) {
            // substring(1) drops the leading separator, so "_3_7" becomes "3_7". With no unread
            // messages nothing is requested, and local statuses are not changed here.
            String allId = activity.unreadIds.toString().substring(1);
            MessageManagerActivity.requestMessageAction(activity, allId,
                    427);
        }
    }
}
