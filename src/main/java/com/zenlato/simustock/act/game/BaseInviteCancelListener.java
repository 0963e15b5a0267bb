/*
 * Cancel button of the invite-code dialog 1 of the match tabs.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class BaseInviteCancelListener implements View.OnClickListener {
	final StockGameListBaseActivity activity;

	BaseInviteCancelListener(StockGameListBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(1);
	}
}
