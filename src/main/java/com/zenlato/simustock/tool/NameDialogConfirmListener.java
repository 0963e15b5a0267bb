/*
 * Confirms the rename from dialog 100, which NameConfirmListener opens only after the name passes
 * its checks: submitRename runs, then the dialog is removed.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class NameDialogConfirmListener implements View.OnClickListener {
    final ToolChangeNameActivity activity;
    final int dialogId = 100;

    NameDialogConfirmListener(ToolChangeNameActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitRename();
        activity.removeDialog(dialogId);
    }
}
