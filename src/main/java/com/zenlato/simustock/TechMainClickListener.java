/*
 * Main-chart indicator of the indicator dialog 6001 of the landscape stock page: draws the K line
 * with that indicator.
 */
package com.zenlato.simustock;

import android.view.View;

final class TechMainClickListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;
	final int index;

	TechMainClickListener(StockPageHorizontalActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		StockPageHorizontalActivity.setTechMainIndex(activity, index);
		StockPageHorizontalActivity.callRefreshKlineData(activity);
		activity.removeDialog(6001);
	}
}
