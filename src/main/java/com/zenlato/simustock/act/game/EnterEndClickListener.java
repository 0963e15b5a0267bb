/*
 * Date field for the end of the entry period, on the create and the modify match pages: picks the date.
 */
package com.zenlato.simustock.act.game;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class EnterEndClickListener implements View.OnClickListener {
	final Activity activity;
	final EditText field;

	EnterEndClickListener(StockGameCreateActivity activity) {
		this.activity = activity;
		this.field = StockGameCreateActivity.getEnterEndEdit(activity);
	}

	EnterEndClickListener(StockGameModifyActivity activity) {
		this.activity = activity;
		this.field = StockGameModifyActivity.getEnterEndView(activity);
	}

	public final void onClick(View v) {
		EnterBeginClickListener.pick(activity, field);
	}
}
