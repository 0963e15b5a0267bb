/*
 * Plays the click animation and opens the activity's dialog 11, which ServerManualSaveListener and
 * ServerDialogCancelListener later remove.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class NetSettingShowDialogListener implements View.OnClickListener {

	final NetSettingActivity activity;

	NetSettingShowDialogListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
		this.activity.showDialog(11);
	}
}
