/*
 * Trace button on a user's home page: it animates, logs a stats event, then either opens dialog
 * 300 for a user already traced or starts following through StockDialogs.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.stat.StatsTracker;

final class PersonalHomePageTraceButtonListener implements View.OnClickListener {
	final UserPersonalHomePageActivity activity;
	
	PersonalHomePageTraceButtonListener(UserPersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("用户个人主页", "追踪按钮点击", "追踪按钮点击");
        if (activity.traced) {
            // pendingText is filled with the user name before dialog 300 is shown.
            activity.pendingText = activity.userName;
            activity.showDialog(300);
        } else {
            StockDialogs.followUser(activity,
                    activity, activity.userName);
        }
    }
}
