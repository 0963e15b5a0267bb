/*
 * Logs a 查询 event under the current title text, plays the shared click animation on the tapped
 * view, and then opens dialog 8002 through the owning MyBaseActivity.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class MyBaseActivityQueryListener implements View.OnClickListener{

	final MyBaseActivity activity;
	
	MyBaseActivityQueryListener(MyBaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The title is read at click time, so the event is filed under whatever title is on screen
		// at that moment.
		StatsTracker.trackEvent2(activity.titleView.getText().toString(),"查询","查询");
		v.startAnimation(AnimationUtils
						.loadAnimation(activity,
								R.anim.image_view_click));
		activity.showDialog(8002);
	}

}
