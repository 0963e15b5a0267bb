/*
 * "取消" button of the joined-match dialog 2 of the match detail page.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class CancelListener implements View.OnClickListener {
	final StockGameDetailActivity activity;

	CancelListener(StockGameDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(2);
	}
}
