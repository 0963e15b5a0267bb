/*
 * "Confirm" button of dialog 206 of StockPageWithExchangeActivity: places the up/down guess and closes the dialog.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class WeiboShareConfirmListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	WeiboShareConfirmListener(StockPageWithExchangeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StockPageWithExchangeActivity.requestKLineData(activity);
		activity.removeDialog(206);
	}
}
