/*
 * Submit button of the rank filter page: takes the limits typed in and queries the symbols one
 * after the other, starting with the first.
 */
package com.zenlato.simustock;

import android.view.View;

final class RankFilterClickListener implements View.OnClickListener {
	final SelectedRankActivity activity;

	RankFilterClickListener(SelectedRankActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.volumeLimit = Integer.parseInt(activity.volumeRatioInput.getText().toString());
		activity.riseLimit = Integer.parseInt(activity.riseInput.getText().toString());
		activity.diffLimit = Integer.parseInt(activity.diffInput.getText().toString());
		activity.baseUrl = activity.posLimitInput.getText().toString();
		activity.index = 0;
		SelectedRankActivity.startQuery(activity, activity.symbols.get(0));
	}
}
