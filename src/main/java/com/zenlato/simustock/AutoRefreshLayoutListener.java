/*
 * Plays the click animation, logs a settings auto-refresh event and opens dialog 10, the one
 * closed by ConfirmSettingListener and CancelSettingListener.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class AutoRefreshLayoutListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoRefreshLayoutListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("设置", "行情自动刷新", "行情自动刷新");
		this.activity.showDialog(10);
	}
}
