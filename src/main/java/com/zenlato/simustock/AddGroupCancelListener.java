/*
 * Cancel button of the new-strategy dialog 20.
 */
package com.zenlato.simustock;

import android.view.View;

final class AddGroupCancelListener implements View.OnClickListener {
	final ChooseStocksActivity activity;

	AddGroupCancelListener(ChooseStocksActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(20);
	}
}
