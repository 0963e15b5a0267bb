/*
 * Close handler on the user info screen that removes dialog 10 and does nothing else.
 */
package com.zenlato.simustock;

import android.view.View;

final class UserInfoCloseDialogListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoCloseDialogListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(10);
    }
}
