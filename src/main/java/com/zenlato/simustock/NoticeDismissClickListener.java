/*
 * "知道了" button of the message dialog 444 of the new home screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class NoticeDismissClickListener implements View.OnClickListener {
	final HomeNewActivity activity;

	NoticeDismissClickListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(444);
	}
}
