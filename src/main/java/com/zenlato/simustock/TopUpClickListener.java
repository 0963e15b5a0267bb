/*
 * Animates the pressed view and hands off to the activity's startSecurePayment; nothing else
 * happens on click.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class TopUpClickListener implements View.OnClickListener {
	final TopUpActivity activity;

	TopUpClickListener(TopUpActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		activity.startSecurePayment();
	}
}
