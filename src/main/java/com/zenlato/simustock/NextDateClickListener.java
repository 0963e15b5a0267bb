/*
 * Next button of the new-stock page: shows the stock after the current one.
 */
package com.zenlato.simustock;

import android.view.View;

final class NextDateClickListener implements View.OnClickListener {
	final NewStockPageActivity activity;

	NextDateClickListener(NewStockPageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.currentIndex < activity.stocks.size() - 1) {
			activity.currentIndex++;
			activity.stock = activity.stocks.get(activity.currentIndex);
			NewStockPageActivity.refresh(activity);
		}
	}
}
