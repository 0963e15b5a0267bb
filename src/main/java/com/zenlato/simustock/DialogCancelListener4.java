/*
 * Cancel handler for dialog 102 that discards it without reloading anything, unlike the confirm
 * listener, which reloads the current tab.
 */
package com.zenlato.simustock;

import android.view.View;

final class DialogCancelListener4 implements View.OnClickListener {
    final PersonalTradingCenterActivity activity;

    DialogCancelListener4(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.removeDialog(102);
    }
}
