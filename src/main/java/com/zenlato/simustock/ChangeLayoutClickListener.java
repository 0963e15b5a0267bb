/*
 * Layout button of the landscape stock page: goes back to the portrait stock page.
 */
package com.zenlato.simustock;

import android.view.View;

final class ChangeLayoutClickListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;

	ChangeLayoutClickListener(StockPageHorizontalActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
