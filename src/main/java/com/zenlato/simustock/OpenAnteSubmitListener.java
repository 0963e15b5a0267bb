/*
 * Plays the click animation on the submit button, then calls activity.submitAnte.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class OpenAnteSubmitListener implements View.OnClickListener {

	final OpenAnteActivity activity;

	OpenAnteSubmitListener(OpenAnteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		activity.submitAnte();
	}
}
