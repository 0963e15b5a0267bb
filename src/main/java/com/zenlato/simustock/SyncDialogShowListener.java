/*
 * Opens dialog 206 from dialog 204 or 205 and closes the one it came from; visible picks which,
 * true meaning 204, and is also copied into upDirection.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class SyncDialogShowListener implements View.OnClickListener {
	final StockPageActivity activity;
	final boolean visible;
	SyncDialogShowListener(StockPageActivity activity,boolean visible){
		this.activity=activity;
		this.visible=visible;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		activity.upDirection=visible;
		activity.showDialog(206);
		if (visible){
			// removeDialog after dismissDialog drops the managed dialog, so the next showDialog
			// for that id builds it anew.
			activity.dismissDialog(204);
			activity.removeDialog(204);
		}else{
			activity.dismissDialog(205);
			activity.removeDialog(205);
		}
	}
	
}
