/*
 * Plays the click animation, then opens the personal home page of the user named in a message. The
 * intent carries the user name, a fixed simple_name of "ExchangeViewData", and a one-element list
 * of user names.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

final class TradeRecordLinkListener implements android.view.View.OnClickListener {
    final MessageDetailActivity activity;
    /**
     * Fixed at construction, so each link gets its own listener instance.
     */
    final String userName;
    
    TradeRecordLinkListener(MessageDetailActivity activity, String userName) {
        super();
        this.activity = activity;
        this.userName = userName;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));
        final Intent intent = new Intent(activity,
                UserPersonalHomePageActivity.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("simple_name", "ExchangeViewData");
        // A raw ArrayList holding only this user. It is passed through putExtra as a Serializable.
        final ArrayList userNames = new ArrayList();
        userNames.add(userName);
        intent.putExtra("user_names", userNames);
        activity.startActivity(intent);
    }
}
