/*
 * Closes dialog 100 on the indicator detail screen after animating the pressed view.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class TechnicalSettingDetailCancelClickListener implements View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailCancelClickListener(TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click);
		v.startAnimation(a);
		// removeDialog drops the managed dialog, so a later showDialog(100) builds a fresh one
		// rather than showing the old instance.
		activity.removeDialog(100);

	}
}
