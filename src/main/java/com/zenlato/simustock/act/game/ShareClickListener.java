/*
 * "分享" button of the joined-match dialog 2: closes it and opens the share dialog 8007.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final StockGameDetailActivity activity;

	ShareClickListener(StockGameDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(2);
		activity.showDialog(8007);
	}
}
