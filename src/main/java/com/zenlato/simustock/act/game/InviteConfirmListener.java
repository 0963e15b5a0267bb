/*
 * Confirm button of the invite-code dialog 1 of the match detail page: joins the match with the
 * code typed in and closes the dialog.
 */
package com.zenlato.simustock.act.game;

import android.view.View;
import android.widget.EditText;

final class InviteConfirmListener implements View.OnClickListener {
	final StockGameDetailActivity activity;
	final EditText inviteCodeInput;

	InviteConfirmListener(StockGameDetailActivity activity, EditText inviteCodeInput) {
		this.activity = activity;
		this.inviteCodeInput = inviteCodeInput;
	}

	public final void onClick(View v) {
		activity.sendJoinRequest(inviteCodeInput.getText().toString());
		activity.removeDialog(1);
	}
}
