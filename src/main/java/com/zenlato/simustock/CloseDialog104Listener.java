/*
 * Button handler that removes the managed dialog 104 from the trading center, discarding it rather
 * than only hiding it.
 */
package com.zenlato.simustock;

import android.view.View;

final class CloseDialog104Listener implements View.OnClickListener {
    final PersonalTradingCenterActivity activity;

    CloseDialog104Listener(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.removeDialog(104);
    }
}
