/*
 * Date field for the start of the match, on the create and the modify match pages: picks the date.
 */
package com.zenlato.simustock.act.game;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class GameBeginClickListener implements View.OnClickListener {
	final Activity activity;
	final EditText field;

	GameBeginClickListener(StockGameCreateActivity activity) {
		this.activity = activity;
		this.field = StockGameCreateActivity.getGameBeginEdit(activity);
	}

	GameBeginClickListener(StockGameModifyActivity activity) {
		this.activity = activity;
		this.field = StockGameModifyActivity.getGameBeginView(activity);
	}

	public final void onClick(View v) {
		EnterBeginClickListener.pick(activity, field);
	}
}
