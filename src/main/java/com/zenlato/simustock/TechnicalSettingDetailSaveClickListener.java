/*
 * Saves the detail screen's parameter fields for techCode as one comma-joined string. The string
 * goes both to the TECHNICAL_PARAM_SETTING preferences and into TechnicalParams. Afterwards the
 * setting button is refreshed and dialog 100 is closed.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.util.TechnicalParams;

final class TechnicalSettingDetailSaveClickListener implements View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailSaveClickListener(TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click);
		v.startAnimation(a);
		StringBuffer sb = new StringBuffer();
		// Each value gets a leading comma, and empty fields become "0". For example, fields "12",
		// "", "9" build ",12,0,9".
		for (int i = 0; i < activity.inputViews.length; i++) {
			String s = activity.inputViews[i].getText().toString();
			if (s == null || "".equals(s)) {
				s = "0";
			}
			sb.append(",").append(s);
		}
		// With no input fields the buffer stays empty and nothing is stored. Otherwise
		// substring(1) drops the first comma, leaving "12,0,9".
		if (sb.length() > 1) {
			String str = sb.toString();
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"TECHNICAL_PARAM_SETTING",
					Context.MODE_PRIVATE).edit();
			editor.putString(activity.techCode, str.substring(1));
			editor.commit();
			// Putting the same string into TechnicalParams keeps it matched to the stored value
			// without a full reload.
			TechnicalParams.put(activity.techCode, str.substring(1));
		}
		activity.refreshSettingButton();
		activity.removeDialog(100);
	}
}
