/*
 * Plays the click animation on the tapped view and starts NetSettingActivity; unlike the other
 * settings entries, no statistics event is logged.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class NetSettingListener implements View.OnClickListener {
	final SettingActivity activity;

	NetSettingListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.image_view_click));
		this.activity.startActivity(new Intent(this.activity, NetSettingActivity.class));
	}
}
