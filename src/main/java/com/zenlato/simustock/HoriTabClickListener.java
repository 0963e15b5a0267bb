/*
 * Period tab of the landscape stock page: moves the highlight to it, shows its chart (the minute
 * chart, or a K line with the float buttons) and loads its data.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.Button;

final class HoriTabClickListener implements View.OnClickListener {
	final StockPageHorizontalActivity activity;
	final int index;

	HoriTabClickListener(StockPageHorizontalActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		Button[] buttons = StockPageHorizontalActivity.getTabButtons(activity);
		buttons[StockPageHorizontalActivity.getBtnIndex(activity)].setBackgroundDrawable(
				activity.getResources().getDrawable(R.drawable.tab_stock_page_unselected));
		buttons[index].setBackgroundDrawable(
				activity.getResources().getDrawable(R.drawable.tab_stock_page_selected_hori));
		StockPageHorizontalActivity.callHideKline(activity);
		StockPageHorizontalActivity.setBtnIndex(activity, index);
		View[] views = StockPageHorizontalActivity.getPeriodViews(activity);
		if (index == 0) {
			StockPageHorizontalActivity.callShowViews(activity, 0, new View[] { views[0],
					StockPageHorizontalActivity.getFloatMinView(activity),
					StockPageHorizontalActivity.getMinTouchedView(activity) });
		} else {
			StockPageHorizontalActivity.callShowHoriViews(activity, index, new View[] { views[index],
					StockPageHorizontalActivity.getFloatButtonView(activity),
					StockPageHorizontalActivity.getKlineTouchedView(activity) });
		}
		StockPageHorizontalActivity.callLoadKlineData(activity);
	}
}
