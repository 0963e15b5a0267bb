/*
 * Closes dialog 1000 on tap with removeDialog, which also drops the managed dialog so it is built
 * again the next time it is shown.
 */
package com.zenlato.simustock;

import android.view.View;

final class ForgetPwdCancelClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.removeDialog(1000);
    }

    final ForgetPwdActivity activity;

    ForgetPwdCancelClickListener(ForgetPwdActivity forgetpwdactivity)
    {
        activity = forgetpwdactivity;
    }
}
