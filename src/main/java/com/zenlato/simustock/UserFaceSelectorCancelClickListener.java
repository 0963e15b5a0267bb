/*
 * Animates the pressed view and finishes the face selector; this listener sets no result before
 * finishing.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class UserFaceSelectorCancelClickListener implements
		View.OnClickListener {

	final UserFaceSelectorActivity activity;

	UserFaceSelectorCancelClickListener(UserFaceSelectorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		activity.finish();
	}

}
