/*
 * Cancel button of dialog 1006. It discards the dialog without creating a group.
 */
package com.zenlato.simustock;

import android.view.View;

final class DismissDialog1006ClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	DismissDialog1006ClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.removeDialog(1006);
	}

}
