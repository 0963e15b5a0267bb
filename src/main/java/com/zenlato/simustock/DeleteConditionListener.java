/*
 * Delete icon of a condition row: asks for confirmation in dialog 5000.
 */
package com.zenlato.simustock;

import android.view.View;

final class DeleteConditionListener implements View.OnClickListener {
	final ChooseStocksActivity.ConditionAdapter adapter;
	final int position;

	DeleteConditionListener(ChooseStocksActivity.ConditionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		ChooseStocksActivity activity = (ChooseStocksActivity) v.getContext();
		ChooseStocksActivity.setDeleteIndex(activity, position);
		activity.showDialog(5000);
	}
}
