/*
 * Cancel button of dialog 3. It discards the dialog without saving either server field.
 */
package com.zenlato.simustock;

import android.view.View;

final class DismissDialog3ClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	DismissDialog3ClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.removeDialog(3);
	}

}
