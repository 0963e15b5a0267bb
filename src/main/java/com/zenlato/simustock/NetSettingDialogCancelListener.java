/*
 * When the dialog is cancelled, removes dialog 12 so the next showDialog builds it anew. The
 * running task itself is left alone.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class NetSettingDialogCancelListener implements
		DialogInterface.OnCancelListener {

	final NetSettingActivity activity;

	NetSettingDialogCancelListener(
            NetSettingActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(12);
	}
}
