/*
 * Resets the indicator shown on the detail screen. It deletes the techCode entry from the
 * TECHNICAL_PARAM_SETTING preferences and rebuilds TechnicalParams from storage. It then refreshes
 * the setting button and closes dialog 100.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.util.TechnicalParams;

final class TechnicalSettingDetailResetClickListener implements View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailResetClickListener(TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click);
		v.startAnimation(a);

		// remove from technical settings
		SharedPreferences settings = activity.getSharedPreferences(
				"TECHNICAL_PARAM_SETTING",
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// commit writes synchronously, so by the time TechnicalParams.load runs the key is already
		// gone from the preferences it reads.
		editor.remove(activity.techCode).commit();

		// reload technical
		// params
		TechnicalParams
				.load(activity);
		// The button is refreshed only after the reload, so it reflects the settings as they now
		// stand.
		activity.refreshSettingButton();
		activity.removeDialog(100);

	}
}
