package com.zenlato.simustock;

import android.view.View;

final class BackupCancelListener implements View.OnClickListener {
	final SystemActivity activity;
	BackupCancelListener(SystemActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.removeDialog(1004);
	}
}
