/*
 * "否" button of the delete-condition dialog 5000.
 */
package com.zenlato.simustock;

import android.view.View;

final class ConditionDeleteCancelListener implements View.OnClickListener {
	final ChooseStocksActivity activity;
	final int requestId;
	final ChooseStocksActivity listener;
	final int dialogId;

	ConditionDeleteCancelListener(ChooseStocksActivity activity, int requestId, ChooseStocksActivity listener, int dialogId) {
		this.activity = activity;
		this.requestId = requestId;
		this.listener = listener;
		this.dialogId = dialogId;
	}

	public final void onClick(View v) {
		activity.removeDialog(dialogId);
	}
}
