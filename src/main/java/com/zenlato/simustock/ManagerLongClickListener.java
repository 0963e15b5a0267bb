/*
 * A long press switches the manager screen into selection mode through the static
 * enterSelectionMode.
 */
package com.zenlato.simustock;

import android.view.View;

final class ManagerLongClickListener implements View.OnLongClickListener {

	final MyStockManagerActivity activity;
	
	ManagerLongClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		MyStockManagerActivity.enterSelectionMode(activity);
		// Returning false leaves the long click unconsumed, so the view's other long-press
		// handling can still run.
		return false;
	}

}
