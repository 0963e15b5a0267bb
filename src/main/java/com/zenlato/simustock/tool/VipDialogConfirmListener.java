/*
 * Confirm button of dialog 102: calls syncVipCard with true, where VipTypeChoiceListener passes
 * false, and then removes the dialog.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class VipDialogConfirmListener implements View.OnClickListener {
    final ToolVIPActivity activity;

    VipDialogConfirmListener(ToolVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.syncVipCard(true);
        activity.removeDialog(102);
    }
}
