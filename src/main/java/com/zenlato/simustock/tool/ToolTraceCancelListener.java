/*
 * When dialog 101 on ToolTraceActivity is cancelled, removes it so the next showDialog(101)
 * rebuilds it through onCreateDialog.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class ToolTraceCancelListener implements DialogInterface.OnCancelListener {
	final ToolTraceActivity activity;
	ToolTraceCancelListener(ToolTraceActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCancel(DialogInterface arg0) {
		activity.removeDialog(101);
	}
}
