/*
 * Search button of the home screen: opens the stock search dialog 8002.
 */
package com.zenlato.simustock;

import android.view.View;

final class HomeSearchClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeSearchClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showDialog(8002);
	}
}
