/*
 * Shows dialog 205 on every touch event delivered, not only the first. It returns false so the
 * touched view still handles the event itself.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;
import android.view.View;

final class OpenAnteTouchListener implements View.OnTouchListener {

	final OpenAnteActivity activity;

	OpenAnteTouchListener(OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		activity.showDialog(205);
		return false;
	}

}
