/*
 * Menu entry of the home screen: logs the entry and opens its screen; the message center is
 * opened for a result, so the unread count is reloaded when it comes back.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class MenuClickListener implements View.OnClickListener {
	final HomeActivity activity;
	final int index;

	MenuClickListener(HomeActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		String name = HomeActivity.getTabNames(activity)[index];
		StatsTracker.trackEvent2("首页", name, name);
		Intent intent = new Intent(activity, HomeActivity.menuActivities[index]);
		if (HomeActivity.menuActivities[index] == MessageManagerActivity.class) {
			activity.startActivityForResult(intent, 101);
		} else {
			activity.startActivity(intent);
		}
	}
}
