/*
 * "否" button of the delete-match dialog 101 of the "my matches" page.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class DeleteCancelListener implements View.OnClickListener {
	final StockGameMineActivity activity;

	DeleteCancelListener(StockGameMineActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(101);
	}
}
