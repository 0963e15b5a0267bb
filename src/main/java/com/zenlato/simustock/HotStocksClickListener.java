/*
 * Second submit button of the hot-stock page: lists the hot stocks.
 */
package com.zenlato.simustock;

import android.view.View;

final class HotStocksClickListener implements View.OnClickListener {
	final SelectedHotActivity activity;

	HotStocksClickListener(SelectedHotActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		SelectedHotActivity.clearResults(activity);
		SelectedHotActivity.loadHotStocks(activity);
	}
}
