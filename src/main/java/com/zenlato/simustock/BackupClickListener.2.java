package com.zenlato.simustock;

import android.view.View;

final class BackupClickListener implements View.OnClickListener {
	final SystemActivity activity;
	BackupClickListener(SystemActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.showDialog(1004);
		activity.removeDialog(1003);
	}
}
