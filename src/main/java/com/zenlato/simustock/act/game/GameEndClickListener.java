/*
 * Date field for the end of the match, on the create and the modify match pages: picks the date.
 */
package com.zenlato.simustock.act.game;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class GameEndClickListener implements View.OnClickListener {
	final Activity activity;
	final EditText field;

	GameEndClickListener(StockGameCreateActivity activity) {
		this.activity = activity;
		this.field = StockGameCreateActivity.getGameEndEdit(activity);
	}

	GameEndClickListener(StockGameModifyActivity activity) {
		this.activity = activity;
		this.field = StockGameModifyActivity.getGameEndView(activity);
	}

	public final void onClick(View v) {
		EnterBeginClickListener.pick(activity, field);
	}
}
