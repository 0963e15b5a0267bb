/*
 * Handles a pick in list dialog 2. It shows the chosen serverSimuIps entry in simuServerView, then
 * discards the dialog.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class SecondNameSelectListener implements DialogInterface.OnClickListener {

	final MyStockManagerActivity activity;
	
	SecondNameSelectListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which must index serverSimuIps, so the dialog's items must be built from that array in
		// order.
		activity.simuServerView.setText(activity.serverSimuIps[which]);
		activity.removeDialog(2);
	}

}
