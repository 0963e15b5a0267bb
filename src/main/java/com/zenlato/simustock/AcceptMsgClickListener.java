/*
 * Click handler for the sell confirmation dialog: when its checkbox is ticked it stores the flag
 * msg_order_in_business_time as true in the USER_SETTING preferences. In every case it then
 * submits the sell order and removes dialog 102.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class AcceptMsgClickListener implements View.OnClickListener {
	final CheckBox checkBox;
	final SellActivity activity;
	
	AcceptMsgClickListener(SellActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	public final void onClick(View paramAnonymousView) {
		// An unticked box writes nothing, so a flag saved by an earlier click stays true.
		if (checkBox.isChecked()) {
			SharedPreferences.Editor edt = activity.getSharedPreferences("USER_SETTING", 0).edit();
			edt.putBoolean("msg_order_in_business_time", true);
			edt.commit();
		}
		activity.submitSellOrder();
		activity.removeDialog(102);
	}
}
