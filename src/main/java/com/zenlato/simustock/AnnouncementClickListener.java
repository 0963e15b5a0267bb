/*
 * "知道了" button of the announcement dialog 444 of the home page.
 */
package com.zenlato.simustock;

import android.view.View;

final class AnnouncementClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	AnnouncementClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(444);
	}
}
