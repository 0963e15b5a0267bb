/*
 * Raises the refresh interval text by one on each click, after playing the click animation.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class AddOneClickListener implements View.OnClickListener {
	final SettingActivity activity;

	AddOneClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity.context, R.anim.image_view_click));
		int value;
		String text = this.activity.timeGapEdit.getText().toString();
		if (text == null || "".equals(text)) {
			value = 0;
		} else {
			value = Integer.parseInt(text);
		}
		// Empty text counts as 0, so the first click gives "1"; the value is capped at 999, so
		// "999" stays unchanged.
		if (value < 999) {
			this.activity.timeGapEdit.setText(new StringBuilder().append(value + 1).toString());
		}
	}
}
