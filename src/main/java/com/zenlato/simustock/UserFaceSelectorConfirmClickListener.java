/*
 * Returns the chosen face to the caller. If the selected code equals currentFaceId, it sets a
 * prompt in DialogMessage.message and shows dialog 9999. Otherwise it sets RESULT_OK with the code
 * as the newFaceId extra and finishes.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;

final class UserFaceSelectorConfirmClickListener implements
		View.OnClickListener {


	final UserFaceSelectorActivity activity;

	UserFaceSelectorConfirmClickListener(UserFaceSelectorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		// selectedIndex must be a valid index into faceCodes, as kept by the item click listener.
		if (activity.faceCodes[activity.selectedIndex]
				.equals(activity.currentFaceId)) {
			DialogMessage.message = "请选择新头像";
			activity.showDialog(9999);
		} else {
			Intent result = new Intent();
			result.putExtra("newFaceId",
					activity.faceCodes[activity.selectedIndex]);
			// setResult must come before finish for the caller's onActivityResult to receive
			// newFaceId.
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}

}
