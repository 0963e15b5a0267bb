/*
 * Sets resultTimeIndex to 1, so OpenAnteDateSetListener writes to resultDate, then shows dialog
 * 207. It returns false so the view still gets the touch.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;
import android.view.View;

final class OpenAnteDateTouchListener implements View.OnTouchListener {

	final OpenAnteActivity activity;

	OpenAnteDateTouchListener(OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		activity.resultTimeIndex = 1;
		activity.showDialog(207);
		return false;
	}
}
