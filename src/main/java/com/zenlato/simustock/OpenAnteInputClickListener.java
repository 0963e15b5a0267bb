/*
 * Click counterpart of OpenAnteInputTouchListener. It plays the click animation
 * and asks the input method manager to show the soft keyboard for the comparePrice field, passing
 * no flags.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

final class OpenAnteInputClickListener implements View.OnClickListener {

	final OpenAnteActivity activity;

	final InputMethodManager inputMethodManager;

	OpenAnteInputClickListener(
            OpenAnteActivity activity, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		this.inputMethodManager.showSoftInput(this.activity.comparePrice, 0);
	}
}
