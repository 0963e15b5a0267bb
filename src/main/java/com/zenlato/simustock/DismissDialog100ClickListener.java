/*
 * Closes dialog 100 on click, dismissing and removing it after starting the click animation.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class DismissDialog100ClickListener implements OnClickListener{

	final ShopToolListActivity activity;
	
	DismissDialog100ClickListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		activity.dismissDialog(100);
		activity.removeDialog(100);
	}

}
