/*
 * Plays the click animation and finishes the activity at once, so the animation runs on a view
 * that is closing with it.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class OpenAnteCloseListener implements View.OnClickListener {

	final OpenAnteActivity activity;


	OpenAnteCloseListener(OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		activity.finish();
	}
}
