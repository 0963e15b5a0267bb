/*
 * When dialog 101 on ToolTraceDarenActivity is cancelled, removes it so a later showDialog(101)
 * builds it afresh.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class ToolTraceDarenCancelListener implements DialogInterface.OnCancelListener {
	final ToolTraceDarenActivity activity;
	ToolTraceDarenCancelListener(ToolTraceDarenActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCancel(DialogInterface arg0) {
		activity.removeDialog(101);
	}
}
