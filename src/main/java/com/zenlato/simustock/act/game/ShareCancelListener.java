/*
 * Cancel button of the share dialog 8007 of the match detail page.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class ShareCancelListener implements View.OnClickListener {
	final StockGameDetailActivity activity;

	ShareCancelListener(StockGameDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(8007);
	}
}
