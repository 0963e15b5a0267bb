/*
 * Goes back to HomePageActivity from a MyBaseActivity screen. It logs a 主页 event under the current
 * title, animates the tapped view and starts the home activity.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class MyBaseActivityHomeListener implements View.OnClickListener{

	final MyBaseActivity activity;
	
	MyBaseActivityHomeListener(MyBaseActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		StatsTracker.trackEvent2(activity.titleView.getText().toString(),"主页","主页");
		v.startAnimation(AnimationUtils
						.loadAnimation(activity,
								R.anim.image_view_click));
		Intent intent = new Intent(
				activity,
				HomePageActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing HomePageActivity in the task is brought
		// forward and the activities above it are closed, so no second copy is stacked.
		intent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

}
