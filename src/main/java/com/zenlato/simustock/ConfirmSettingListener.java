/*
 * Saves the auto-refresh flag and interval from dialog 10 into settingsPrefs, then closes the
 * dialog.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;

import com.zenlato.constants.DialogMessage;

final class ConfirmSettingListener implements View.OnClickListener {
	final SettingActivity activity;

	ConfirmSettingListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		boolean isChecked = this.activity.autoRefreshCheck.isChecked();
		String text = this.activity.timeGapEdit.getText().toString();
		// Blank text means the default of 5 seconds; an interval below 3, e.g. "2", shows message
		// dialog 9999 and leaves the preferences untouched, while dialog 10 is closed either way.
		int timeGap;
		try {
			timeGap = (text == null || "".equals(text.trim())) ? 5 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			timeGap = 0;
		}
		if (timeGap < 3) {
			DialogMessage.message = "刷新间隔时间最低不小于3秒，请重新设置！";
			this.activity.showDialog(9999);
		} else {
			SharedPreferences.Editor editor = this.activity.settingsPrefs.edit();
			editor.putBoolean("auto_refresh", isChecked);
			editor.putInt("time_gap", timeGap);
			editor.commit();
		}
		this.activity.removeDialog(10);
	}
}
