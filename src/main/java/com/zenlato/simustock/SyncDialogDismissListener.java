/*
 * Closes dialog 204 when visible is true, otherwise dialog 205, after playing the click animation;
 * unlike SyncDialogShowListener it opens nothing.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class SyncDialogDismissListener implements View.OnClickListener {
	final MyBaseActivity activity;
	final boolean visible;
	SyncDialogDismissListener(MyBaseActivity activity,boolean visible){
		this.activity=activity;
		this.visible=visible;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		if (visible){
			// Removing as well as dismissing means the dialog is rebuilt the next time it is
			// shown.
			activity.dismissDialog(204);
			activity.removeDialog(204);
		}else{
			activity.dismissDialog(205);
			activity.removeDialog(205);
		}
	}
	
}
