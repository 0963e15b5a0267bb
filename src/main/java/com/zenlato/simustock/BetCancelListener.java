/*
 * Cancel button of the bet dialog (208 up, 209 down).
 */
package com.zenlato.simustock;

import android.view.View;

final class BetCancelListener implements View.OnClickListener {
	final AnteDetailActivity activity;
	final boolean up;

	BetCancelListener(AnteDetailActivity activity, boolean up) {
		this.activity = activity;
		this.up = up;
	}

	public final void onClick(View v) {
		activity.removeDialog(up ? 208 : 209);
	}
}
