/*
 * Dismisses rename confirmation dialog 100 without renaming, removing it so the next
 * showDialog(100) rebuilds it.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class NameDialogCancelListener implements View.OnClickListener {
    final ToolChangeNameActivity activity;
    final int dialogId = 100;

    NameDialogCancelListener(ToolChangeNameActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.removeDialog(dialogId);
    }
}
