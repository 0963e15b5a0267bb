/*
 * Search button of the landscape stock page: opens its stock search dialog 201.
 */
package com.zenlato.simustock;

import android.view.View;

final class SearchButtonListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;

	SearchButtonListener(StockPageHorizontalActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showDialog(201);
	}
}
