/*
 * Marks the picked day in the guess dialog of StockPageWithExchangeActivity.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

final class GuessDateClickListener implements View.OnClickListener {
	final StockPageWithExchangeActivity activity;
	final TextView[] views;
	final int index;
	GuessDateClickListener(StockPageWithExchangeActivity activity,TextView[] views,int index){
		this.activity=activity;
		this.views=views;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		views[activity.guessDateIndex].setBackgroundDrawable(null);
		activity.guessDateIndex=index;
		views[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sel_background));
	}
}
