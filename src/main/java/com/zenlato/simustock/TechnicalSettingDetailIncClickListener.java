/*
 * Raises by one the number in the input field at the given index on the detail screen, up to a
 * ceiling of 999.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class TechnicalSettingDetailIncClickListener implements
		View.OnClickListener {

	final TechnicalSettingDetailActivity activity;
	final int index;

	TechnicalSettingDetailIncClickListener(
			TechnicalSettingDetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		int j = 0;
		String s = activity.inputViews[index].getText().toString();
		// Empty text is taken as 0, so the first press on an empty field writes "1". Non-integer
		// text makes parseInt throw.
		if (s != null && !("".equals(s))) {
			j = Integer.parseInt(s);
		}
		// Only values below 999 advance: "998" becomes "999", and later presses leave it
		// unchanged.
		if (j < 999) {
			j = j + 1;
			activity.inputViews[index].setText("" + j);
		}

	}

}
