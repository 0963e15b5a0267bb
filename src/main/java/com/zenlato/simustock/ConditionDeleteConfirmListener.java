/*
 * "是" button of the delete-condition dialog 5000: removes the chosen condition, saves the
 * conditions and queries the stocks again.
 */
package com.zenlato.simustock;

import android.view.View;

final class ConditionDeleteConfirmListener implements View.OnClickListener {
	final ChooseStocksActivity activity;
	final int requestId;
	final ChooseStocksActivity listener;
	final int dialogId;

	ConditionDeleteConfirmListener(ChooseStocksActivity activity, int requestId, ChooseStocksActivity listener, int dialogId) {
		this.activity = activity;
		this.requestId = requestId;
		this.listener = listener;
		this.dialogId = dialogId;
	}

	public final void onClick(View v) {
		ChooseStocksActivity.getConditions(activity).remove(activity.deleteIndex);
		ChooseStocksActivity.refreshList(activity, ChooseStocksActivity.getConditionAdapter(activity), ChooseStocksActivity.getConditionList(activity));
		ChooseStocksActivity.storeConditions(activity);
		ChooseStocksActivity.requestStocks(activity);
		activity.removeDialog(dialogId);
	}
}
