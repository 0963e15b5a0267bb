/*
 * On each click, after the click animation, enables the manual server address field when the
 * manual-server checkbox is checked and disables it otherwise, so the field follows the box.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ServerManualToggleListener implements View.OnClickListener {

	final NetSettingActivity activity;

	ServerManualToggleListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		if (this.activity.manualServerCheckBox.isChecked()) {
			this.activity.manualUrlField.setEnabled(true);
		} else {
			this.activity.manualUrlField.setEnabled(false);
		}
	}
}
