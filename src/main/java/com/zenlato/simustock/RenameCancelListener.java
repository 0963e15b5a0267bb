/*
 * Cancel button of the rename-strategy dialog 22.
 */
package com.zenlato.simustock;

import android.view.View;

final class RenameCancelListener implements View.OnClickListener {
	final ChooseStocksActivity activity;

	RenameCancelListener(ChooseStocksActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(22);
	}
}
