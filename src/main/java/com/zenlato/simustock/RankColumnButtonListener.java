/*
 * The sort column button of RankPageActivity: opens the sort-type picker, dialog 1.
 */
package com.zenlato.simustock;

import android.view.View;

final class RankColumnButtonListener implements View.OnClickListener {
	final RankPageActivity activity;

	RankColumnButtonListener(RankPageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showDialog(1);
	}
}
