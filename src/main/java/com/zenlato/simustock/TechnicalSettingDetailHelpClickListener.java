/*
 * Logs a stats event labelled with the detail screen's techCode, then opens dialog 100 on that
 * screen. The click animation plays first.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class TechnicalSettingDetailHelpClickListener implements View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailHelpClickListener(TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);

		// Uses the same two category strings as the list screen's row click; only the label part
		// comes from techCode plus a fixed suffix.
		StatsTracker.trackEvent2("设置", "技术指标设置",
				activity.techCode + "参数");
		// show the parameter setting dialog
		activity.showDialog(100);
	}
}
