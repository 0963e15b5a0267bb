/*
 * Confirms the face selector's dialog: it submits the face change through the activity, then
 * removes dialog 100, the id fixed by the constructor.
 */
package com.zenlato.simustock;

import android.view.View;

final class FaceSelectorResetDialogListener implements View.OnClickListener {

    final UserFaceSelectorActivity activity;
    final int dialogId;

    FaceSelectorResetDialogListener(UserFaceSelectorActivity activity) {
        this.activity = activity;
        this.dialogId = 100;
    }

    @Override
    public void onClick(View view) {
        activity.submitFaceChange();
        activity.removeDialog(dialogId);
    }
}
