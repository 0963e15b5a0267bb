/*
 * Close button of the update dialog 1 of the home screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class UpdateCloseListener implements View.OnClickListener {
	final HomeActivity activity;

	UpdateCloseListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(1);
	}
}
