/*
 * "知道了" button of the disclaimer dialog 6003 of the account chooser.
 */
package com.zenlato.simustock;

import android.view.View;

final class DisclaimerClickListener implements View.OnClickListener {
	final ChooseAccountActivity activity;

	DisclaimerClickListener(ChooseAccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(6003);
	}
}
