/*
 * Stops the running server test by cancelling the task in settingHelper with interruption allowed.
 * A cancelled AsyncTask skips onPostExecute, so dialog 12 is removed here instead.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class NetSettingCancelTestListener implements View.OnClickListener {

	final NetSettingActivity activity;

	NetSettingCancelTestListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(
                AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		this.activity.settingHelper.cancel(true);
		activity.removeDialog(12);
	}
}
