/*
 * Tab button of the new-stock page: selects the tab at index.
 */
package com.zenlato.simustock;

import android.view.View;

final class NewStockTabClickListener implements View.OnClickListener {
	final NewStockActivity activity;
	final int index;

	NewStockTabClickListener(NewStockActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		activity.selectTab(index);
	}
}
