/*
 * Closes the rename dialog 104 on click, dismissing and then removing it so no typed text
 * survives.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class RenameCancelClickListener implements OnClickListener {

	final ShopToolListActivity activity;
	
	RenameCancelClickListener(ShopToolListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		// Dismiss hides the dialog; remove drops the cached instance.
		activity.dismissDialog(104);
		activity.removeDialog(104);
	}

}
