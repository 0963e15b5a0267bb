/*
 * Plays the click animation and opens dialog 1007, whose choice SoundChoiceListener stores as
 * notification_sound_source.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class NotificationSoundListener implements View.OnClickListener {
	final SettingActivity activity;

	NotificationSoundListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.image_view_click));
		this.activity.showDialog(1007);
	}
}
