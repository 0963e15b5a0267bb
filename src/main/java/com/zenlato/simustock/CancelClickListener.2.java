package com.zenlato.simustock;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final SystemActivity activity;
	CancelClickListener(SystemActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.removeDialog(1003);
	}
}
