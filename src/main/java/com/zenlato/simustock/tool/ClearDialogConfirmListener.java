/*
 * Confirms the clear from dialog 100: submitClear is called on ToolClearActivity first, and only
 * after it returns is the dialog removed so it is rebuilt next time.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class ClearDialogConfirmListener implements View.OnClickListener {
    final ToolClearActivity activity;
    final int dialogId = 100;

    ClearDialogConfirmListener(ToolClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	activity.submitClear();
        activity.removeDialog(dialogId);
    }
}
