package com.zenlato.simustock;

import android.content.DialogInterface;

final class DialogCancelListener3 implements DialogInterface.OnCancelListener {
	final SystemUserActivity activity;
	DialogCancelListener3(SystemUserActivity activity){
		this.activity = activity;
	}
	public void onCancel(DialogInterface arg0) {
		activity.removeDialog(100);
	}
}
