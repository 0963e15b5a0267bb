/*
 * Confirm button of the ante dialog (208 up, 209 down): places the bet and closes the dialog.
 */
package com.zenlato.simustock;

import android.view.View;

final class AnteConfirmClickListener implements View.OnClickListener {
	final AnteActivity activity;
	final boolean up;

	AnteConfirmClickListener(AnteActivity activity, boolean up) {
		this.activity = activity;
		this.up = up;
	}

	public final void onClick(View v) {
		activity.placeBet(up);
		activity.removeDialog(up ? 208 : 209);
	}
}
