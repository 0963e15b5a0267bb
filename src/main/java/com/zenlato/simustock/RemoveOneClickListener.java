/*
 * Lowers the refresh interval text by one on each click, after playing the click animation.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RemoveOneClickListener implements View.OnClickListener {
	final SettingActivity activity;

	RemoveOneClickListener(SettingActivity settingActivity) {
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
		// Values above 3 drop by one, so "4" becomes "3" and "3" stays; empty text counts as 0 and
		// is left alone.
		if (value > 3) {
			this.activity.timeGapEdit.setText(new StringBuilder().append(value - 1).toString());
		}
	}
}
