/*
 * "知道了" button of the notice dialog 208 (with a link) of the new home screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class AlertDetailDismissClickListener implements View.OnClickListener {
	final HomeNewActivity activity;

	AlertDetailDismissClickListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(208);
	}
}
