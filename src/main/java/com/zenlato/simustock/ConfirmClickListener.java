/*
 * Button handler on the register screen that discards dialog 1000, so the next showDialog call
 * builds it afresh.
 */
package com.zenlato.simustock;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ConfirmClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.removeDialog(1000);
    }
}
