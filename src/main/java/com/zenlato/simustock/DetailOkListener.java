/*
 * "知道了" button of the message dialog 444 of the home screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class DetailOkListener implements View.OnClickListener {
	final HomeActivity activity;

	DetailOkListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(444);
	}
}
