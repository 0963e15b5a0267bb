/*
 * Removes dialog 1001 and then finishes ForgetPwdActivity, so a tap on this button both closes the
 * dialog and leaves the screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class ForgetPwdDoneClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.removeDialog(1001);
        activity.finish();
    }

    final ForgetPwdActivity activity;

    ForgetPwdDoneClickListener(ForgetPwdActivity forgetpwdactivity)
    {
        activity = forgetpwdactivity;
    }
}
