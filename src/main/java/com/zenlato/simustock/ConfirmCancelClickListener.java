/*
 * "取消" button of the install notice 100 of the broker list.
 */
package com.zenlato.simustock;

import android.view.View;

final class ConfirmCancelClickListener implements View.OnClickListener {
	final OpenAccountActivity activity;

	ConfirmCancelClickListener(OpenAccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(100);
	}
}
