package com.zenlato.simustock;

import android.view.View;

final class BackupConfirmListener implements View.OnClickListener {
	final SystemActivity activity;
	BackupConfirmListener(SystemActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		SystemActivity.confirmBackup(activity);
		activity.removeDialog(1004);
	}
}
