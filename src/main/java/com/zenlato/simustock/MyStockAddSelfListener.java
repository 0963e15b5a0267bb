/*
 * Handles a tap on the add-stock button of the stock manager screen: it logs a stats event, plays
 * the shared click animation on the tapped view, then asks the activity to reload its data.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class MyStockAddSelfListener implements View.OnClickListener {

	final MyStockManagerActivity activity;

	MyStockAddSelfListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		com.zenlato.simustock.stat.StatsTracker.trackEvent2("我的自选", "自选管理", "添加自选");
		view.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
		activity.reloadData();
	}
}
