/*
 * Previous button of the new-stock page: shows the stock before the current one.
 */
package com.zenlato.simustock;

import android.view.View;

final class PrevDateClickListener implements View.OnClickListener {
	final NewStockPageActivity activity;

	PrevDateClickListener(NewStockPageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.currentIndex > 0) {
			activity.currentIndex--;
			activity.stock = activity.stocks.get(activity.currentIndex);
			NewStockPageActivity.refresh(activity);
		}
	}
}
