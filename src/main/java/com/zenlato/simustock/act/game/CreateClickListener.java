/*
 * Create button of the create-match page: sends the match typed in.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class CreateClickListener implements View.OnClickListener {
	final StockGameCreateActivity activity;

	CreateClickListener(StockGameCreateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		StockGameCreateActivity.submitGame(activity,
				StockGameCreateActivity.getGameTitleEdit(activity).getText().toString(),
				StockGameCreateActivity.getGameRuleEdit(activity).getText().toString(),
				StockGameCreateActivity.getGameIntroduceEdit(activity).getText().toString(),
				StockGameCreateActivity.getEnterBeginEdit(activity).getText().toString(),
				StockGameCreateActivity.getEnterEndEdit(activity).getText().toString(),
				StockGameCreateActivity.getGameBeginEdit(activity).getText().toString(),
				StockGameCreateActivity.getGameEndEdit(activity).getText().toString());
	}
}
