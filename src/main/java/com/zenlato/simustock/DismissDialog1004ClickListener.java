/*
 * Cancel button of dialog 1004. It discards the dialog without doing anything else.
 */
package com.zenlato.simustock;

import android.view.View;

final class DismissDialog1004ClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	DismissDialog1004ClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.removeDialog(1004);
	}

}
