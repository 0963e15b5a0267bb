/*
 * Close button of the update dialog 1 of the new home screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener {
	final HomeNewActivity activity;

	UpdateCancelClickListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(1);
	}
}
