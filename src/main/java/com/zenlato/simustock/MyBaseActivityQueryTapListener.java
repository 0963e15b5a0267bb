/*
 * Handles a click on a MyBaseActivity view. It logs a 查询 event under the title text, plays the
 * image_view_click animation on the view, then asks the activity to show dialog 8002.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class MyBaseActivityQueryTapListener implements View.OnClickListener{
	final MyBaseActivity activity;
	
	MyBaseActivityQueryTapListener(MyBaseActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatsTracker.trackEvent2(activity.titleView.getText().toString(),"查询","查询");
		v.startAnimation(AnimationUtils
				.loadAnimation(activity,
						R.anim.image_view_click));
		activity.showDialog(8002);
	}

}
