/*
 * Confirm handler for dialog 103: it may save a preference, then jumps to the trade record tab and
 * discards the dialog.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class OrderNotifyConfirmListener implements View.OnClickListener {
    final PersonalTradingCenterActivity activity;
    final CheckBox checkBox;

    OrderNotifyConfirmListener(final PersonalTradingCenterActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View v) {
        // Only a checked box writes the flag. An unchecked box leaves any earlier stored value
        // untouched, so the flag is never reset to false here.
        if (this.checkBox.isChecked()) {
            SharedPreferences sp = this.activity.getSharedPreferences("USER_SETTING", android.content.Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("msg_order_in_business_time", true);
            ed.commit();
        }
        this.activity.selectTabByClass(com.zenlato.simustock.bullman.TradeRecordFragment.class);
        this.activity.removeDialog(103);
    }
}
