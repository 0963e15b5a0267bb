/*
 * Plays the tap animation on the clicked view and then hands off to
 * ForgetPwdActivity.submitRequest. No input is read or checked here.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ForgetPwdSubmitClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        activity.submitRequest();
    }

    final ForgetPwdActivity activity;

    ForgetPwdSubmitClickListener(ForgetPwdActivity forgetpwdactivity)
    {
        activity = forgetpwdactivity;
    }
}
