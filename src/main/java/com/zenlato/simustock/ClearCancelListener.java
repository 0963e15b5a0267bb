/*
 * "否" button of the delete-strategy dialog 21.
 */
package com.zenlato.simustock;

import android.view.View;

final class ClearCancelListener implements View.OnClickListener {
	final ChooseStocksActivity activity;

	ClearCancelListener(ChooseStocksActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(21);
	}
}
