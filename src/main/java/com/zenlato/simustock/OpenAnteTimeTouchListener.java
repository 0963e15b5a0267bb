/*
 * Sets resultTimeIndex to 0, so OpenAnteDateSetListener writes to overDate, then shows dialog 206.
 * It returns false so the view still gets the touch.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;
import android.view.View;

final class OpenAnteTimeTouchListener implements View.OnTouchListener {

	final OpenAnteActivity activity;

	OpenAnteTimeTouchListener(OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		activity.resultTimeIndex = 0;
		activity.showDialog(206);
		return false;
	}
}
