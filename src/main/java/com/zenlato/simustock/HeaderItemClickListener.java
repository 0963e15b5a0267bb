/*
 * Entry of a one-row header of the stock picker page: selects that category and entry and opens
 * its rank page. Header 3 serves categories 3 and 4, chosen by the yang/yin switch.
 */
package com.zenlato.simustock;

import android.view.View;

final class HeaderItemClickListener implements View.OnClickListener {
	final ChooseStockBaseActivity activity;
	final int category;
	final int item;

	HeaderItemClickListener(ChooseStockBaseActivity activity, int category, int item) {
		this.activity = activity;
		this.category = category;
		this.item = item;
	}

	public final void onClick(View v) {
		int index = category == 3 ? category + ChooseStockBaseActivity.getYangYinMode(activity) : category;
		ChooseStockBaseActivity.setCategoryIndex(activity, index);
		ChooseStockBaseActivity.setSubIndex(activity, item);
		ChooseStockBaseActivity.openRankPage(activity);
	}
}
