/*
 * "知道了" button of the notice dialog 208 (with a link) of the home screen.
 */
package com.zenlato.simustock;

import android.view.View;

final class NoticeLinkOkListener implements View.OnClickListener {
	final HomeActivity activity;

	NoticeLinkOkListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(208);
	}
}
