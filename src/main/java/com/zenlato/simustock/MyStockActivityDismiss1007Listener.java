/*
 * Plays the image_view_click animation on the clicked view, with activity.activity as context, and
 * then removes managed dialog 1007 from MyStockActivity.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class MyStockActivityDismiss1007Listener implements View.OnClickListener{
	final MyStockActivity activity;
	
	MyStockActivityDismiss1007Listener(MyStockActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		v
		.startAnimation(AnimationUtils
		.loadAnimation(activity.activity,
				R.anim.image_view_click));
		activity.removeDialog(1007);
	}

}
