/*
 * Confirm button of the bet dialog (208 up, 209 down): votes with the chosen amount and closes
 * the dialog.
 */
package com.zenlato.simustock;

import android.view.View;

final class BetConfirmListener implements View.OnClickListener {
	final AnteDetailActivity activity;
	final boolean up;

	BetConfirmListener(AnteDetailActivity activity, boolean up) {
		this.activity = activity;
		this.up = up;
	}

	public final void onClick(View v) {
		activity.vote(up);
		activity.removeDialog(up ? 208 : 209);
	}
}
