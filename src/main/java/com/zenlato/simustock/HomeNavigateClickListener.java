/*
 * Home button of the manager screen. It plays a press animation, records a stats event, then
 * starts HomePageActivity.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class HomeNavigateClickListener implements View.OnClickListener {

	final MyStockManagerActivity activity;
	
	HomeNavigateClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("我的自选", "自选管理", "主页");
		Intent intent = new Intent(activity, HomePageActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if HomePageActivity is already in the task, the activities
		// above it are finished rather than a new copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

}
