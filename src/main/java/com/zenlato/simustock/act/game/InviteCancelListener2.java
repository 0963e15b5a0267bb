/*
 * Cancel button of the invite-code dialog 1 of the match list.
 */
package com.zenlato.simustock.act.game;

import android.view.View;

final class InviteCancelListener2 implements View.OnClickListener {
	final StockGameListActivity activity;

	InviteCancelListener2(StockGameListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(1);
	}
}
