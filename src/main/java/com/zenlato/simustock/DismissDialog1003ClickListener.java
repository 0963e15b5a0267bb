/*
 * Dismisses dialog 1003 and drops its cached instance, so it is built fresh the next time it is
 * shown.
 */
package com.zenlato.simustock;

import android.view.View;

final class DismissDialog1003ClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	DismissDialog1003ClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.removeDialog(1003);
	}

}
