/*
 * On each touch, asks the input method manager to show the soft keyboard for
 * comparePrice. It returns false so the touched view still processes the event normally.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class OpenAnteInputTouchListener implements View.OnTouchListener {

	final OpenAnteActivity activity;

	final InputMethodManager inputMethodManager;

	OpenAnteInputTouchListener(
            OpenAnteActivity activity, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		this.inputMethodManager.showSoftInput(this.activity.comparePrice, 0);
		return false;
	}
}
