/*
 * Sends the verify request through UserInfoActivity.sendVerifyRequest, then removes dialog 11.
 */
package com.zenlato.simustock;

import android.view.View;

final class UserInfoRefreshDialogListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoRefreshDialogListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserInfoActivity.sendVerifyRequest(activity);
        activity.removeDialog(11);
    }
}
