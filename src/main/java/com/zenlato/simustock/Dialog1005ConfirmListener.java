/*
 * Confirm button of dialog 1005. It runs restoreBackup on the activity, then discards the dialog
 * so it is rebuilt next time.
 */
package com.zenlato.simustock;

import android.view.View;

final class Dialog1005ConfirmListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	Dialog1005ConfirmListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.restoreSelectedData();
		activity.removeDialog(1005);
	}

}
