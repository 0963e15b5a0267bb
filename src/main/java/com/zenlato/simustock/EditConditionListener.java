/*
 * Edit icon of a condition row: opens the condition dialog 6012 on that condition.
 */
package com.zenlato.simustock;

import android.view.View;

import java.util.Map;

final class EditConditionListener implements View.OnClickListener {
	final ChooseStocksActivity.ConditionAdapter adapter;
	final Map<String, String> condition;
	final int position;

	EditConditionListener(ChooseStocksActivity.ConditionAdapter adapter, Map<String, String> condition, int position) {
		this.adapter = adapter;
		this.condition = condition;
		this.position = position;
	}

	public final void onClick(View v) {
		ChooseStocksActivity activity = (ChooseStocksActivity) v.getContext();
		ChooseStocksActivity.setEditIndex(activity, position);
		ChooseStocksActivity.setSortColumn(activity, Integer.parseInt(condition.get("TypeIndex")));
		ChooseStocksActivity.setSortOrder(activity, Integer.parseInt(condition.get("SubTypeIndex")));
		ChooseStocksActivity.setSortField(activity, condition.get("TypeValueLeft"));
		ChooseStocksActivity.setSortValue(activity, condition.get("TypeValueRight"));
		activity.removeDialog(6012);
		activity.showDialog(6012);
	}
}
