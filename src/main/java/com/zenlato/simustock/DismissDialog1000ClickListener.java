/*
 * Cancel button of dialog 1000. It discards the dialog without deleting anything.
 */
package com.zenlato.simustock;

import android.view.View;

final class DismissDialog1000ClickListener implements View.OnClickListener{

	final MyStockManagerActivity activity;
	
	DismissDialog1000ClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.removeDialog(1000);
	}

}
