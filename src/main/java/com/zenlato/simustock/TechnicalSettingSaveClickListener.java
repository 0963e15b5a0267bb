/*
 * Saves the list screen's dialog fields for paramKey as one comma-joined string. The string goes
 * to the TECHNICAL_PARAM_SETTING preferences and into TechnicalParams. The list adapter is then
 * notified so the row's button switches to the set state, and dialog 100 is closed.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.util.TechnicalParams;

final class TechnicalSettingSaveClickListener implements View.OnClickListener {

	final TechnicalSettingActivity activity;
	final String paramKey;

	TechnicalSettingSaveClickListener(TechnicalSettingActivity activity,
			String paramKey) {
		this.activity = activity;
		this.paramKey = paramKey;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click);
		v.startAnimation(a);
		StringBuffer sb = new StringBuffer();
		// Each value is prefixed with a comma, and an empty field is stored as "0". For example,
		// fields "5", "" build ",5,0".
		for (int i = 0; i < activity.inputViews.length; i++) {
			String s = activity.inputViews[i].getText().toString();
			if (s == null || "".equals(s)) {
				s = "0";
			}
			sb.append(",").append(s);
		}
		// With no input fields nothing is written. Otherwise substring(1) strips the leading
		// comma, giving "5,0".
		if (sb.length() > 1) {
			String str = sb.toString();
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"TECHNICAL_PARAM_SETTING",
					Context.MODE_PRIVATE).edit();
			editor.putString(paramKey, str.substring(1));
			editor.commit();
			// The same string goes into TechnicalParams directly, so the in-memory value matches
			// storage without a reload.
			TechnicalParams.put(paramKey, str.substring(1));
		}
		((TechnicalSettingExpandableAdapter) activity.adapter)
				.notifyDataSetChanged();
		// The adapter is notified before the dialog closes, so the row's button re-reads
		// preferences and shows its new label.
		activity.removeDialog(100);
	}
}
