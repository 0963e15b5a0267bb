/*
 * Cancel button of the invite-code dialog 1 of the match detail page.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class InviteCancelListener implements View.OnClickListener {
	final StockGameDetailActivity activity;

	InviteCancelListener(StockGameDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(1);
	}
}
