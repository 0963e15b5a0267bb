package com.zenlato.simustock;

import android.view.View;

final class RestoreClickListener implements View.OnClickListener {
	final SystemActivity activity;
	RestoreClickListener(SystemActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.showDialog(1005);
		activity.removeDialog(1003);
	}
}
