/*
 * Goes back to HomePageActivity from a MyBaseListActivity screen. It logs a 主页 event under the
 * current title and animates the clicked view before launching.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class ListHomeClickListener implements View.OnClickListener{
	final MyBaseListActivity activity;
	
	ListHomeClickListener(MyBaseListActivity activity){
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
		// CLEAR_TOP brings an existing HomePageActivity forward and closes everything above it in
		// the task, instead of adding another instance.
		intent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);

	}

}
