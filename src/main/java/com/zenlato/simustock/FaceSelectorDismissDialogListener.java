/*
 * Closes the face selector's dialog, whose id the constructor fixes at 100, without applying any
 * change.
 */
package com.zenlato.simustock;

import android.view.View;

final class FaceSelectorDismissDialogListener implements View.OnClickListener {

    final UserFaceSelectorActivity activity;
    final int dialogId;

    FaceSelectorDismissDialogListener(UserFaceSelectorActivity activity) {
        this.activity = activity;
        this.dialogId = 100;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog(dialogId);
    }
}
