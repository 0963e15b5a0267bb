/*
 * "知道了" button of the notice dialog 208 of the home screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class NoticeOkListener implements View.OnClickListener {
	final HomeActivity activity;

	NoticeOkListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(208);
	}
}
