/*
 * Confirm button of the invite-code dialog 1 of the match tabs: joins with the code typed in.
 */
package com.zenlato.simustock.act.game;

import android.view.View;
import android.widget.EditText;

final class BaseInviteConfirmListener implements View.OnClickListener {
	final StockGameListBaseActivity activity;
	final EditText inviteCodeText;

	BaseInviteConfirmListener(StockGameListBaseActivity activity, EditText inviteCodeText) {
		this.activity = activity;
		this.inviteCodeText = inviteCodeText;
	}

	public final void onClick(View v) {
		activity.joinMatch(inviteCodeText.getText().toString());
		activity.removeDialog(1);
	}
}
