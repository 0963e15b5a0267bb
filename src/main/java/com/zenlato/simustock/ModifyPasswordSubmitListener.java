/*
 * Submit button of the password change screen. It plays the click animation and hands the activity
 * to ModifyPasswordActivity.submitPassword.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ModifyPasswordSubmitListener implements android.view.View.OnClickListener {
    final ModifyPasswordActivity activity;
    
    ModifyPasswordSubmitListener(ModifyPasswordActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context,
                R.anim.image_view_click));
        ModifyPasswordActivity.submitPassword(activity);
    }
}
