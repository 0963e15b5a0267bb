/*
 * Click on a condition row of the strategy page: edits that condition, like its edit icon.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.AdapterView;

final class ConditionItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseStocksActivity activity;

	ConditionItemClickListener(ChooseStocksActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		new EditConditionListener(ChooseStocksActivity.getConditionAdapter(activity),
				ChooseStocksActivity.getConditions(activity).get(position), position).onClick(view);
	}
}
