/*
 * Sub-chart indicator button of the landscape stock page: moves the highlight to it and draws the
 * K line with that indicator.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.TextView;

final class HoriIndicatorClickListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;
	final int index;

	HoriIndicatorClickListener(StockPageHorizontalActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		TextView[] views = StockPageHorizontalActivity.getIndicatorViews(activity);
		views[StockPageHorizontalActivity.getTechIndex(activity)].setBackgroundColor(0);
		views[index].setBackgroundColor(StockPageHorizontalActivity.getSelectedColor(activity));
		StockPageHorizontalActivity.setTechIndex(activity, index);
		StockPageHorizontalActivity.callRefreshKlineData(activity);
	}
}
