package com.zenlato.simustock;

import android.view.View;

final class RestoreCancelListener implements View.OnClickListener {
	final SystemActivity activity;
	RestoreCancelListener(SystemActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.removeDialog(1005);
	}
}
