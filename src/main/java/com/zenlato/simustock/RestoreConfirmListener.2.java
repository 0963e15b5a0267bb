package com.zenlato.simustock;

import android.view.View;

final class RestoreConfirmListener implements View.OnClickListener {
	final SystemActivity activity;
	RestoreConfirmListener(SystemActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		SystemActivity.confirmRestore(activity);
		activity.removeDialog(1005);
	}
}
