/*
 * Saves the manual server setting. A non-blank address is committed to the activity's preferences
 * together with the checkbox state, while a blank one leaves the preferences unchanged and shows
 * an error message dialog. In both cases the socket pool is cleared and dialog 11 is closed.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;
import com.zenlato.e.socket.SocketPool;

final class ServerManualSaveListener implements View.OnClickListener {

	final NetSettingActivity activity;

	ServerManualSaveListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(
                AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		boolean setManualServer = this.activity.manualServerCheckBox.isChecked();
		String manualUrl;
		manualUrl = this.activity.manualUrlField.getText().toString();
		// Input made only of whitespace counts as empty, but a non-blank address is stored
		// untrimmed.
		if ((manualUrl != null) && (!"".equals(manualUrl.trim()))) {
			SharedPreferences.Editor settingsEditor = this.activity.settings.edit();
			settingsEditor.putBoolean("server_manual_setting", setManualServer);
			settingsEditor.putString("server_manual_url", manualUrl);
			settingsEditor.commit();
		} else {
			// The message text is placed in DialogMessage.message before dialog 9999 is
			// shown, the same order ServerDetectTask uses.
			DialogMessage.message = "服务器地址不能为空，请重新设置！";
			this.activity.showDialog(9999);
		}
		SocketPool.clear();
		this.activity.removeDialog(11);
	}
}
