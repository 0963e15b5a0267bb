/*
 * "确定" button of the install notice 100 of the broker list: closes it and opens the download
 * dialog 101, which starts the download.
 */
package com.zenlato.simustock;

import android.view.View;

final class ConfirmOkClickListener implements View.OnClickListener {
	final OpenAccountActivity activity;

	ConfirmOkClickListener(OpenAccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(100);
		activity.showDialog(101);
	}
}
