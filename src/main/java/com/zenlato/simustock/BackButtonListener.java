/*
 * On click, plays the click animation, logs a settings data-sync event and opens dialog 1003,
 * whose buttons are handled by the backup, restore and sync-cancel listeners.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class BackButtonListener implements View.OnClickListener {
	final SettingActivity activity;

	BackButtonListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("设置", "数据同步", "数据同步");
		this.activity.showDialog(1003);
	}
}
