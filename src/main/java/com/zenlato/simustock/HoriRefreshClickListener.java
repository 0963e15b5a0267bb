/*
 * Refresh button of the landscape stock page: loads the chart of the current period again.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class HoriRefreshClickListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;

	HoriRefreshClickListener(StockPageHorizontalActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		activity.loadKlineData();
	}
}
