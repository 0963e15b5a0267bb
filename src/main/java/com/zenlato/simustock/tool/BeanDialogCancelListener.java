/*
 * Discards dialog 101 when the bean-card choice dialog is cancelled, so the next showDialog(101)
 * builds it afresh instead of reusing the cached one.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class BeanDialogCancelListener implements DialogInterface.OnCancelListener {
    final ToolBeanActivity activity;

    BeanDialogCancelListener(ToolBeanActivity context) {
        activity = context;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.removeDialog(101);
    }
}
