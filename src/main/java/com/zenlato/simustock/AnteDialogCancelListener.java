/*
 * Cancel of the ante dialog (208 up, 209 down), so it is built again next time.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class AnteDialogCancelListener implements DialogInterface.OnCancelListener {
	final AnteActivity activity;
	final boolean up;

	AnteDialogCancelListener(AnteActivity activity, boolean up) {
		this.activity = activity;
		this.up = up;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(up ? 208 : 209);
	}
}
