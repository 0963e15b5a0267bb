/*
 * First submit button of the hot-stock page: lists the biggest risers.
 */
package com.zenlato.simustock;

import android.view.View;

final class IncreaseRankClickListener implements View.OnClickListener {
	final SelectedHotActivity activity;

	IncreaseRankClickListener(SelectedHotActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		SelectedHotActivity.clearResults(activity);
		SelectedHotActivity.loadIncreaseRank(activity);
	}
}
