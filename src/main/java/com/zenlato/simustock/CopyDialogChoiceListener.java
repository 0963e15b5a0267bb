/*
 * Records the tapped row of the copy-target list in selectedGroupIndex. It neither dismisses the
 * dialog nor copies anything.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class CopyDialogChoiceListener implements DialogInterface.OnClickListener {

	final MyStockManagerActivity activity;
	
	CopyDialogChoiceListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedGroupIndex = which;
	}

}
