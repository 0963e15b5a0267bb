/*
 * Cancel button of the ante dialog (208 up, 209 down).
 */
package com.zenlato.simustock;

import android.view.View;

final class AnteCancelClickListener implements View.OnClickListener {
	final AnteActivity activity;
	final boolean up;

	AnteCancelClickListener(AnteActivity activity, boolean up) {
		this.activity = activity;
		this.up = up;
	}

	public final void onClick(View v) {
		activity.removeDialog(up ? 208 : 209);
	}
}
