/*
 * Lowers by one the number in the input field at the given index on the detail screen, never going
 * below zero.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class TechnicalSettingDetailDecClickListener implements
		View.OnClickListener {

	final TechnicalSettingDetailActivity activity;
	final int index;

	TechnicalSettingDetailDecClickListener(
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
		// Empty text counts as 0. Text that is not an integer makes parseInt throw
		// NumberFormatException.
		if (s != null && !("".equals(s))) {
			j = Integer.parseInt(s);
		}
		// Zero is the floor: "1" becomes "0", and further presses leave "0" unchanged. An empty
		// field stays empty.
		if (j > 0) {
			j = j - 1;
			activity.inputViews[index].setText("" + j);
		}

	}

}
