/*
 * Confirm button of dialog 1004. It runs backupStocks on the activity, then discards the dialog so
 * it is rebuilt next time.
 */
package com.zenlato.simustock;

import android.view.View;

final class Dialog1004ConfirmListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	Dialog1004ConfirmListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.backupSelectedData();
		activity.removeDialog(1004);
	}

}
