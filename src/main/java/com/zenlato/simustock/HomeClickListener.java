/*
 * Goes back to HomePageActivity from a MyBaseExpandableListActivity screen. It logs a 主页 event
 * under the current title text, animates the clicked view and starts the home activity.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class HomeClickListener implements View.OnClickListener{
	
	final MyBaseExpandableListActivity activity;
	
	HomeClickListener(MyBaseExpandableListActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		StatsTracker.trackEvent2(activity.titleText.getText().toString(),"主页","主页");
		v.startAnimation(AnimationUtils
				.loadAnimation(activity,
						R.anim.image_view_click));
		Intent intent = new Intent(
				activity,
				HomePageActivity.class);
// CLEAR_TOP reuses an existing HomePageActivity in the task and closes the activities above it,
// rather than pushing a new copy.
intent
		.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
activity.startActivity(intent);

	}

}
