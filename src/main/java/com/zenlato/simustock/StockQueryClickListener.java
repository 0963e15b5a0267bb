/*
 * Logs a query event and opens the stock query dialog 8002 on the stock page.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class StockQueryClickListener implements OnClickListener {

	final MyBaseActivity activity;
	
	StockQueryClickListener(MyBaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		v
				.startAnimation(AnimationUtils.loadAnimation(activity.context,
						R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页", "查询", "查询");
		// Tracking happens before the dialog is shown, so every tap is counted.
		activity.showDialog(8002);
	}

}
