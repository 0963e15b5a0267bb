/*
 * Confirm button of the invite-code dialog 1 of the match list: joins with the code typed in.
 */
package com.zenlato.simustock.act.game;

import android.view.View;
import android.widget.EditText;

final class InviteConfirmListener2 implements View.OnClickListener {
	final StockGameListActivity activity;
	final EditText inviteCodeText;

	InviteConfirmListener2(StockGameListActivity activity, EditText inviteCodeText) {
		this.activity = activity;
		this.inviteCodeText = inviteCodeText;
	}

	public final void onClick(View v) {
		activity.joinMatch(inviteCodeText.getText().toString());
		activity.removeDialog(1);
	}
}
