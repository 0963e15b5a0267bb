/*
 * "Confirm" button of dialog 206 of StockPageRankActivity: places the up/down guess and closes the dialog.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankBetConfirmListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	RankBetConfirmListener(StockPageRankActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		StockPageRankActivity.requestKlineData(activity);
		activity.removeDialog(206);
	}
}
