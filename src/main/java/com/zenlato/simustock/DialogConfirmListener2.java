/*
 * Confirm handler for dialog 102: cancels the selected order on the fragment of the current tab,
 * then discards the dialog so it is rebuilt the next time it is shown.
 */
package com.zenlato.simustock;

import android.view.View;

final class DialogConfirmListener2 implements View.OnClickListener {
    final PersonalTradingCenterActivity activity;

    DialogConfirmListener2(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.tabFragments[this.activity.currentTab].cancelOrder();
        this.activity.removeDialog(102);
    }
}
