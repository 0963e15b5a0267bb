/*
 * Closes the tool detail screen after playing the click animation on the tapped view.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class CancelClickListener2 implements OnClickListener {

	final ShopToolDetailActivity activity;
	
	
	CancelClickListener2(ShopToolDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The animation starts first, then finish ends the activity.
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		activity.finish();
	}

}
