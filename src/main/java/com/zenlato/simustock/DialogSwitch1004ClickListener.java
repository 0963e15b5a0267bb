/*
 * Switches from dialog 1003 to dialog 1004. removeDialog discards the cached 1003 instance, so its
 * next showDialog builds it again.
 */
package com.zenlato.simustock;

import android.view.View;

final class DialogSwitch1004ClickListener implements View.OnClickListener {
	
	final MyStockManagerActivity activity;

	DialogSwitch1004ClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(1004);
		activity.removeDialog(1003);
	}

}
