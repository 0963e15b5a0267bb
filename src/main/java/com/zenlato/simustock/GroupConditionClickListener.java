/*
 * Entry of a multi-row header of the add-condition page: selects the condition at (row, column)
 * and opens its parameter dialog 6012. Header 2 serves types 1 and 2, chosen by the up/down
 * switch.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.ViewGroup;

final class GroupConditionClickListener implements View.OnClickListener {
	final ChooseStockAddConditionActivity activity;
	final int type;
	final int column;
	final int row;

	GroupConditionClickListener(ChooseStockAddConditionActivity activity, int type, int column, int row) {
		this.activity = activity;
		this.type = type;
		this.column = column;
		this.row = row;
	}

	public final void onClick(View v) {
		int index = type == 1 ? type + ChooseStockAddConditionActivity.getUpDownIndex(activity) : type;
		ChooseStockAddConditionActivity.setSelectedType(activity, index);
		ChooseStockAddConditionActivity.setSelectedSubType(activity, row * ((ViewGroup) v.getParent()).getChildCount() + column);
		activity.removeDialog(6012);
		activity.showDialog(6012);
	}
}
