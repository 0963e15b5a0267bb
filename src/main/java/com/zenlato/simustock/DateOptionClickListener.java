/*
 * Marks the picked day in the guess dialog of StockPageRankActivity.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

final class DateOptionClickListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final TextView[] views;
	final int index;
	DateOptionClickListener(StockPageRankActivity activity,TextView[] views,int index){
		this.activity=activity;
		this.views=views;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		views[activity.orderIndex].setBackgroundDrawable(null);
		activity.orderIndex=index;
		views[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sel_background));
	}
}
