/*
 * Handles cancelling of dialog 204 or 205, for example with the back key, picking by visible like
 * the click listeners and removing the dialog so it is rebuilt next time.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class SyncDialogCancelListener implements DialogInterface.OnCancelListener {
	final MyBaseActivity activity;
	final boolean visible;
	SyncDialogCancelListener(MyBaseActivity activity,boolean visible){
		this.activity=activity;
		this.visible=visible;
	}
	@Override
	public final void onCancel(DialogInterface arg0) {
		if (visible){
			activity.dismissDialog(204);
			activity.removeDialog(204);
		}else{
			activity.dismissDialog(205);
			activity.removeDialog(205);
		}
	}
	
}
