/*
 * Confirm button of speed-up dialog 102: calls useSpeedUpCard with true, where
 * SpeedUpCardSelectListener passes false, then removes the dialog.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
    final ToolSpeedUpActivity activity;

    DialogConfirmClickListener(ToolSpeedUpActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        activity.useSpeedUpCard(true);
        activity.removeDialog(102);
    }
}
