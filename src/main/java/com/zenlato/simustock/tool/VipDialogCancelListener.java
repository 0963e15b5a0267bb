/*
 * Removes VIP card choice dialog 101 when it is cancelled, so the next showDialog(101) from
 * VipOpenClickListener rebuilds it.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class VipDialogCancelListener implements DialogInterface.OnCancelListener {
    final ToolVIPActivity activity;

    VipDialogCancelListener(ToolVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.removeDialog(101);
    }
}
