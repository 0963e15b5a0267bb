/*
 * Records the tapped row of the move-target list in selectedGroupIndex. It neither dismisses the
 * dialog nor moves anything.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class MoveDialogChoiceListener implements DialogInterface.OnClickListener {

	final MyStockManagerActivity activity;
	
	MoveDialogChoiceListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedGroupIndex = which;
	}

}
