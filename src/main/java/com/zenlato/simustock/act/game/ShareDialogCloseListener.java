/*
 * Cancel button of the share dialog 8007 of the "my matches" page.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class ShareDialogCloseListener implements View.OnClickListener {
	final StockGameMineActivity activity;

	ShareDialogCloseListener(StockGameMineActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(8007);
	}
}
