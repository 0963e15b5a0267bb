/*
 * Removes speed-up card choice dialog 101 when it is cancelled, so a later showDialog(101) builds
 * it anew.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class SpeedUpDialogCancelListener implements DialogInterface.OnCancelListener {
    final ToolSpeedUpActivity activity;

    SpeedUpDialogCancelListener(ToolSpeedUpActivity context) {
        activity = context;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.removeDialog(101);
    }
}
