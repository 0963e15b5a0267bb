/*
 * Stores the chosen item index i as notification_sound_source in the USER_HOBBY preferences with a
 * synchronous commit, then closes dialog 1007.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class SoundChoiceListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SoundChoiceListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		this.activity.getSharedPreferences("USER_HOBBY", 0).edit().putInt("notification_sound_source", i).commit();
		this.activity.removeDialog(1007);
	}
}
