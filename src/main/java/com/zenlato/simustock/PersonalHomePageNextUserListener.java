/*
 * Advances a user's home page to the next name in activity.userNames and redisplays it through
 * showUser.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class PersonalHomePageNextUserListener implements View.OnClickListener {

    final UserPersonalHomePageActivity activity;

    PersonalHomePageNextUserListener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        view.startAnimation(AnimationUtils.loadAnimation(activity.context,
                R.anim.image_view_click));
        // Step forward, wrapping around to the first user
        if (activity.currentIndex < activity.lastIndex) {
            activity.currentIndex++;
        } else {
            // Wraps at the end: with firstIndex 0 and lastIndex 4, index 4 goes to 0.
            activity.currentIndex = activity.firstIndex;
        }
        // userNames must hold an entry at every index from firstIndex to lastIndex.
        activity.userName = activity.userNames.get(activity.currentIndex);
        UserPersonalHomePageActivity.showUser(activity);
    }
}
