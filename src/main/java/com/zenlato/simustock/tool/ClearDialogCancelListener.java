/*
 * Dismisses clear confirmation dialog 100 without acting, removing it so that the next
 * showDialog(100) rebuilds it.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class ClearDialogCancelListener implements View.OnClickListener {
    final ToolClearActivity activity;
    final int dialogId = 100;

    ClearDialogCancelListener(ToolClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.removeDialog(dialogId);
    }
}
