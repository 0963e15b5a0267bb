/*
 * Entry of a multi-row header of the stock picker page: selects that category and the entry at
 * (row, column) and opens its rank page. Header 2 serves categories 1 and 2, chosen by the
 * up/down switch.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.ViewGroup;

final class HeaderGroupClickListener implements View.OnClickListener {
	final ChooseStockBaseActivity activity;
	final int category;
	final int column;
	final int row;

	HeaderGroupClickListener(ChooseStockBaseActivity activity, int category, int column, int row) {
		this.activity = activity;
		this.category = category;
		this.column = column;
		this.row = row;
	}

	public final void onClick(View v) {
		int index = category == 1 ? category + ChooseStockBaseActivity.getSortOrder(activity) : category;
		ChooseStockBaseActivity.setCategoryIndex(activity, index);
		ChooseStockBaseActivity.setSubIndex(activity, row * ((ViewGroup) v.getParent()).getChildCount() + column);
		ChooseStockBaseActivity.openRankPage(activity);
	}
}
