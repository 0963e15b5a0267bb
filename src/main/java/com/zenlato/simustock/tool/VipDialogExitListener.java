/*
 * Exit button of dialog 102: removes the dialog first and then finishes ToolVIPActivity, leaving
 * the screen instead of syncing the card.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class VipDialogExitListener implements View.OnClickListener {
    final ToolVIPActivity activity;

    VipDialogExitListener(ToolVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.removeDialog(102);
        activity.finish();
    }
}
