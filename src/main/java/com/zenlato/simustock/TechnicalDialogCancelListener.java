/*
 * When dialog 6001 is cancelled, it is removed rather than just hidden, so the next
 * showDialog(6001) creates it again, as after the select listeners close it.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class TechnicalDialogCancelListener implements DialogInterface.OnCancelListener {
	final MyBaseActivity activity;
	TechnicalDialogCancelListener(MyBaseActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onCancel(DialogInterface arg0) {
		activity.removeDialog(6001);
	}
	
}
