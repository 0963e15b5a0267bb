/*
 * Follow button handler on a user's home page: plays the click animation, records a stats event,
 * then calls UserNameApi for the shown userName, passing the activity in both of its first two
 * arguments.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.search.UserNameApi;
import com.zenlato.simustock.stat.StatsTracker;

final class PersonalHomePageFollowClickListener implements View.OnClickListener {
    final UserPersonalHomePageActivity activity;

    PersonalHomePageFollowClickListener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("用户个人主页", "关注按钮点击", "关注按钮点击");
        // The followed flag picks the call: sendUnameBind when set, sendUnameCheck when not.
        if (activity.followed) {
            UserNameApi.sendUnameBind(activity, activity, activity.userName);
        } else {
            UserNameApi.sendUnameCheck(activity, activity, activity.userName);
        }
    }
}
