/*
 * Dialog button handler that hands the confirmed choice to the activity's moveSelectedStocks.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class ActionConfirmDialogListener implements DialogInterface.OnClickListener {

	final MyStockManagerActivity activity;
	
	ActionConfirmDialogListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.moveSelectedStocks();
	}

}
