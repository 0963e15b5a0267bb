/*
 * "知道了" button of the notice dialog 208 of the new home screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class AlertDismissClickListener implements View.OnClickListener {
	final HomeNewActivity activity;

	AlertDismissClickListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(208);
	}
}
