/*
 * Confirm button of the add-stock screen. It plays a press animation and clears the activity's
 * name field. It then returns RESULT_OK with an empty Intent and finishes, so the caller learns
 * only that the screen was confirmed.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class AddStockConfirmListener implements View.OnClickListener {

	final AddMyStockActivity activity;
	
	AddStockConfirmListener(AddMyStockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		activity.name = null;
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
