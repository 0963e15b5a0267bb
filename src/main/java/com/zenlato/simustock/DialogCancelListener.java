/*
 * Cancel handler for dialog 1000 on the register screen. Removing it on cancel, such as by back
 * key or outside touch, discards it rather than keeping a hidden instance.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final RegisterActivity activity;

    DialogCancelListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.removeDialog(1000);
    }
}
