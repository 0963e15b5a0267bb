/*
 * Marks one cell in the second row of options as selected and stores its position in the
 * activity's selectedAmountIndex.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

final class SecondRowSelectListener implements View.OnClickListener {
	final StockPageActivity activity;
	final TextView[] views;
	final int index;
	SecondRowSelectListener(StockPageActivity activity,TextView[] views,int index){
		this.activity=activity;
		this.views=views;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		// The previously selected cell is cleared before the index changes; views must cover both
		// that old index and this index, and clicking the current cell leaves it highlighted.
		views[activity.selectedAmountIndex].setBackgroundDrawable(null);
		activity.selectedAmountIndex=index;
		views[activity.selectedAmountIndex].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sel_background));
	}
	
}
