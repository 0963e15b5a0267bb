/*
 * Closes dialog 6008 on the user home page by removing it, so it is created afresh if shown again.
 */
package com.zenlato.simustock;

import android.view.View;

final class PersonalHomePageTraceDialogDismissListener implements View.OnClickListener {
    final UserPersonalHomePageActivity activity;

    PersonalHomePageTraceDialogDismissListener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(6008);
    }
}
