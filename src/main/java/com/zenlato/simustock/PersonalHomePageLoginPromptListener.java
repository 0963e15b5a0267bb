/*
 * On tap, animates the view and shows login dialog 7001 with a prompt that login is required.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;

final class PersonalHomePageLoginPromptListener implements View.OnClickListener {
    final UserPersonalHomePageActivity activity;

    PersonalHomePageLoginPromptListener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        view.startAnimation(AnimationUtils.loadAnimation(activity.context,
                R.anim.image_view_click));
        // The static message is written first, before dialog 7001 is requested.
        DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
        activity.showDialog(7001);
    }
}
