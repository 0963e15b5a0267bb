/*
 * Moves the selection highlight to the clicked face by updating the activity's selectedIndex and
 * the backgrounds of faceViews.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class UserFaceSelectorItemClickListener implements View.OnClickListener {

	final UserFaceSelectorActivity activity;
	final int index;

	UserFaceSelectorItemClickListener(UserFaceSelectorActivity activity,
			int index) {
		this.activity = activity;
		this.index = index;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		String logText = "click=" + index;
		// The old highlight is cleared before selectedIndex changes. For example, with 2 selected
		// and 5 clicked, view 2 loses its background and view 5 gets face_background.
		activity.faceViews[activity.selectedIndex].setBackgroundDrawable(null);
		activity.selectedIndex = index;
		activity.faceViews[activity.selectedIndex]
				.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.face_background));

	}
}
