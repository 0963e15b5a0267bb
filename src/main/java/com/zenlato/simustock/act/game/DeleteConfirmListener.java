/*
 * "是" button of the delete-match dialog 101 of the "my matches" page: closes the dialog.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class DeleteConfirmListener implements View.OnClickListener {
	final StockGameMineActivity activity;

	DeleteConfirmListener(StockGameMineActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(101);
	}
}
