/*
 * Closes the add-stock screen without setting a result.
 */
package com.zenlato.simustock;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {

	final AddMyStockActivity activity;
	
	FinishActivityClickListener(AddMyStockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
