/*
 * Confirm button of dialog 1000. It runs deleteSelected on the activity, then discards the dialog
 * so it is rebuilt next time.
 */
package com.zenlato.simustock;

import android.view.View;

final class Dialog1000ConfirmListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	Dialog1000ConfirmListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.deleteSelected();
		activity.removeDialog(1000);
	}

}
