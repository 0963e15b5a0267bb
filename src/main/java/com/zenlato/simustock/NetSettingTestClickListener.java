/*
 * Starts a server test. It stores a new ServerDetectTask in the activity's settingHelper so the
 * cancel button can reach it, runs the task, and shows dialog 12 while the task works.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class NetSettingTestClickListener implements View.OnClickListener {

	final NetSettingActivity activity;

	NetSettingTestClickListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		this.activity.settingHelper = new ServerDetectTask(this.activity);
		activity.settingHelper.execute(new Void[0]);
		activity.showDialog(12);
	}
}
