/*
 * Click handler for the sell confirm control: it plays the image_view_click animation on the
 * tapped view, then passes the activity to SellActivity.checkSellOrder.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ConfirmSellClickListener implements View.OnClickListener {
	final SellActivity activity;
	
	ConfirmSellClickListener(SellActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View paramView) {
		Animation myAnim = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
		paramView.startAnimation(myAnim);
		SellActivity.checkSellOrder(activity);
	}
}
