/*
 * Click handler for the buy button: plays the shared image_view_click animation on the tapped
 * view, then passes the activity to BuyActivity.validateOrder.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class BuyClickListener implements View.OnClickListener {
	final BuyActivity activity;
	BuyClickListener(BuyActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		BuyActivity.validateOrder(activity);
	}
}
