/*
 * Switches the stock page to the minute chart tab and starts loading its data.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenlato.simustock.stat.StatsTracker;

final class MinuteChartClickListener implements OnClickListener{

	final StockPageActivity activity;
	
	MinuteChartClickListener(StockPageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		StatsTracker.trackEvent2("个股页", "分时", "顶部分时");
		// Tab 0 is shown with the minute chart views before the data arrives.
		activity.showTopTabView(0, new View[]{activity.minView,
			activity.floatMinView, activity.touchedView});
		// A new task is made for each click, because a task instance can only be executed once.
		new StockDataTask(activity, "min", activity.symbol).execute(new String[]{});
	}

}
