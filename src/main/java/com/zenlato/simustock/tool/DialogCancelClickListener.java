/*
 * Cancel button of speed-up dialog 102: removes that dialog and then finishes ToolSpeedUpActivity,
 * leaving the whole screen rather than just closing the dialog.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final ToolSpeedUpActivity activity;

    DialogCancelClickListener(ToolSpeedUpActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        activity.removeDialog(102);
        activity.finish();
    }
}
