/*
 * Closes dialog 100 on the technical settings screen after playing the click animation on the
 * pressed view.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class TechnicalSettingCancelClickListener implements View.OnClickListener {

	final TechnicalSettingActivity activity;

	TechnicalSettingCancelClickListener(TechnicalSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click);
		v.startAnimation(a);
		// removeDialog discards the managed dialog, so the next showDialog(100) creates it again
		// instead of reusing this instance.
		activity.removeDialog(100);

	}
}
