/*
 * Handles a click on a MyBaseActivity view. It records a 查询 statistics event keyed by the current
 * title, animates the clicked view and shows managed dialog 8002.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class MyBaseActivityQueryClickListener implements View.OnClickListener{
	
	final MyBaseActivity activity;
	
	MyBaseActivityQueryClickListener(MyBaseActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		StatsTracker.trackEvent2(activity.titleView.getText().toString(),"查询","查询");
		v.startAnimation(AnimationUtils
				.loadAnimation(activity,
						R.anim.image_view_click));
		activity.showDialog(8002);

	}

}
