/*
 * After the click animation, closes dialog 11 without saving, so nothing typed there reaches the
 * preferences.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ServerDialogCancelListener implements View.OnClickListener {

	final NetSettingActivity activity;

	ServerDialogCancelListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(
                AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		this.activity.removeDialog(11);
	}
}
