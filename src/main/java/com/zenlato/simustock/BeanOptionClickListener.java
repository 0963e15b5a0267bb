/*
 * Marks the picked gold-bean amount in the guess dialog of StockPageRankActivity.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

final class BeanOptionClickListener implements View.OnClickListener {
	final StockPageRankActivity activity;
	final TextView[] views;
	final int index;
	BeanOptionClickListener(StockPageRankActivity activity,TextView[] views,int index){
		this.activity=activity;
		this.views=views;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		views[activity.betIndex].setBackgroundDrawable(null);
		activity.betIndex=index;
		views[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sel_background));
	}
}
