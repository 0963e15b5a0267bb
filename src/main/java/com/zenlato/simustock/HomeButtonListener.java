/*
 * Plays the click animation, logs the event and returns from the stock page to HomePageActivity.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class HomeButtonListener implements View.OnClickListener {
	final MyBaseActivity activity;
	HomeButtonListener(MyBaseActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("个股页","首页","首页");
		Intent intent=new Intent(activity,HomePageActivity.class);
		// With CLEAR_TOP, if HomePageActivity is already in the task, the activities above it,
		// this page included, are finished rather than another copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
