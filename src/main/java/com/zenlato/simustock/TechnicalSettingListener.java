/*
 * Plays the click animation, records a settings event for technical indicator setup and then
 * starts TechnicalSettingActivity, so the event is logged before the activity opens.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class TechnicalSettingListener implements View.OnClickListener {
	final SettingActivity activity;

	TechnicalSettingListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.image_view_click));
		StatsTracker.trackEvent2("设置", "技术指标设置", "技术指标设置");
		this.activity.startActivity(new Intent(this.activity, TechnicalSettingActivity.class));
	}
}
