/*
 * Switches from dialog 1003 to dialog 1005, and discards 1003 so it is rebuilt the next time it is
 * shown.
 */
package com.zenlato.simustock;

import android.view.View;

final class DialogSwitch1005ClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	DialogSwitch1005ClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(1005);
		activity.removeDialog(1003);
	}

}
