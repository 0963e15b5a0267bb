/*
 * A long press on the title asks the server for its server list (requestServerList).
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
		activity.requestServerList();
		// Returning false leaves the long click unconsumed, so the view's other long-press
		// handling can still run.
		return false;
	}

}
