/*
 * Modify button of the modify-match page: sends the changed match.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class ModifyButtonClickListener implements View.OnClickListener {
	final StockGameModifyActivity activity;

	ModifyButtonClickListener(StockGameModifyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		StockGameModifyActivity.submitGame(activity, StockGameModifyActivity.getMatchId(activity),
				StockGameModifyActivity.getGameTitleView(activity).getText().toString(),
				StockGameModifyActivity.getRuleView(activity).getText().toString(),
				StockGameModifyActivity.getIntroduceView(activity).getText().toString(),
				StockGameModifyActivity.getEnterBeginView(activity).getText().toString(),
				StockGameModifyActivity.getEnterEndView(activity).getText().toString(),
				StockGameModifyActivity.getGameBeginView(activity).getText().toString(),
				StockGameModifyActivity.getGameEndView(activity).getText().toString());
	}
}
