/*
 * Cancel handler on the user info screen that removes dialog 11 and does nothing else.
 */
package com.zenlato.simustock;

import android.view.View;

final class UserInfoCancelDialogListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoCancelDialogListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(11);
    }
}
