/*
 * Entry of a one-row header of the add-condition page: selects that condition and opens its
 * parameter dialog 6012. Header 3 serves types 3 and 4, chosen by the yang/yin switch.
 */
package com.zenlato.simustock;

import android.view.View;

final class ConditionClickListener implements View.OnClickListener {
	final ChooseStockAddConditionActivity activity;
	final int type;
	final int subType;

	ConditionClickListener(ChooseStockAddConditionActivity activity, int type, int subType) {
		this.activity = activity;
		this.type = type;
		this.subType = subType;
	}

	public final void onClick(View v) {
		int index = type == 3 ? type + ChooseStockAddConditionActivity.getYangYinIndex(activity) : type;
		ChooseStockAddConditionActivity.setSelectedType(activity, index);
		ChooseStockAddConditionActivity.setSelectedSubType(activity, subType);
		activity.removeDialog(6012);
		activity.showDialog(6012);
	}
}
