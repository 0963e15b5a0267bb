/*
 * "Confirm" of the guess dialog 204 (up) / 205 (down) of StockPageRankActivity: keeps the direction,
 * opens the confirmation 206 and drops the guess dialog.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankGuessConfirmListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final boolean up;
	RankGuessConfirmListener(StockPageRankActivity activity,boolean up){
		this.activity=activity;
		this.up=up;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		activity.hasRankData=up;
		activity.showDialog(206);
		activity.dismissDialog(up ? 204 : 205);
		activity.removeDialog(up ? 204 : 205);
	}
}
