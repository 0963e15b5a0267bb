/*
 * Moves a user's home page back to the previous name in activity.userNames and redisplays it
 * through showUser.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class PersonalHomePagePreviousUserListener implements View.OnClickListener {

    final UserPersonalHomePageActivity activity;

    PersonalHomePagePreviousUserListener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        view.startAnimation(AnimationUtils.loadAnimation(activity.context,
                R.anim.image_view_click));
        // Step back, wrapping around to the last user
        if (activity.currentIndex > activity.firstIndex) {
            activity.currentIndex--;
        } else {
            // Wraps at the start: with firstIndex 0 and lastIndex 4, index 0 goes to 4.
            activity.currentIndex = activity.lastIndex;
        }
        // userNames must hold an entry at every index from firstIndex to lastIndex.
        activity.userName = activity.userNames.get(activity.currentIndex);
        UserPersonalHomePageActivity.showUser(activity);
    }
}
