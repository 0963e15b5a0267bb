/*
 * One of the recently used entries of the stock picker page: opens its rank page again.
 */
package com.zenlato.simustock;

import android.view.View;

final class LatestItemClickListener implements View.OnClickListener {
	final ChooseStockBaseActivity activity;
	final int category;
	final int item;

	LatestItemClickListener(ChooseStockBaseActivity activity, int category, int item) {
		this.activity = activity;
		this.category = category;
		this.item = item;
	}

	public final void onClick(View v) {
		ChooseStockBaseActivity.setCategoryIndex(activity, category);
		ChooseStockBaseActivity.setSubIndex(activity, item);
		ChooseStockBaseActivity.openRankPage(activity);
	}
}
