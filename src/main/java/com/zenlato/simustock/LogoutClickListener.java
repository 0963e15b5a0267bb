/*
 * Logs the user out: clears the saved cookie, user name and password, turns off password saving,
 * sets display_login_start so the login screen shows on the next start, sends a RESTART action to
 * BackgroundService and closes dialog 100.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenlato.simustock.service.BackgroundService;

final class LogoutClickListener implements View.OnClickListener {
	final SystemUserActivity activity;
	LogoutClickListener(SystemUserActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		SharedPreferences.Editor ed = activity.getSharedPreferences("USER_INFORMATION", 0).edit();
		ed.putString("cookie", null);
		ed.putString("user_name", null);
		ed.putString("user_pwd", null);
		ed.putBoolean("save_pwd", false);
		// commit writes synchronously, so the cleared values are stored before the title changes
		// and the service is restarted.
		ed.commit();
		activity.titleText.setText("未登录");
		SharedPreferences.Editor ss = activity.getSharedPreferences("SYSTEM_SETTING", 0).edit();
		ss.putBoolean("display_login_start", true);
		ss.commit();
		Intent i = new Intent(activity,BackgroundService.class);
		i.setAction("com.zenlato.simustock.messagepush.RESTART");
		activity.startService(i);
		activity.removeDialog(100);
	}
}
