/*
 * Confirms a buy order from dialog 102: it may store a user setting, then submits the order
 * through the activity and removes the dialog.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class BuyOrderCheckDialogListener implements View.OnClickListener {
    final BuyActivity activity;
    final CheckBox checkBox;

    BuyOrderCheckDialogListener(BuyActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // The flag is only ever set to true here; an unchecked box leaves any stored value as it
        // was.
        if (checkBox.isChecked()) {
            SharedPreferences.Editor editor =
                    activity.getSharedPreferences("USER_SETTING", 0).edit();
            editor.putBoolean("msg_order_in_business_time", true);
            editor.commit();
        }
        // commit writes synchronously, so the setting is already stored when the order is
        // submitted.
        activity.submitBuyOrder();
        activity.removeDialog(102);

    }
}
