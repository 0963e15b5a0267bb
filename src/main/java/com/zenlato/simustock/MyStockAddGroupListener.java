/*
 * Handles a tap on the add-group button: after logging a stats event and playing the click
 * animation on the tapped view, it opens the activity's managed dialog 1006.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class MyStockAddGroupListener implements View.OnClickListener {

	final MyStockManagerActivity activity;

	MyStockAddGroupListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		com.zenlato.simustock.stat.StatsTracker.trackEvent2("我的自选", "自选管理", "添加组合");
		view.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
		this.activity.showDialog(1006);
	}
}
