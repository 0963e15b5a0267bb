/*
 * Dialog button handler that hands the confirmed choice to the activity's deleteSelected.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class DeleteConfirmDialogListener implements DialogInterface.OnClickListener {

	final MyStockManagerActivity activity;
	
	DeleteConfirmDialogListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.deleteSelected();
	}

}
