/*
 * Cancel button of dialog 1005. It discards the dialog without doing anything else.
 */
package com.zenlato.simustock;

import android.view.View;

final class DismissDialog1005ClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	DismissDialog1005ClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.removeDialog(1005);
	}

}
