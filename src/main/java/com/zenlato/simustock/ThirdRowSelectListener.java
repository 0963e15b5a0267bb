/*
 * Marks one cell in the third row of options as selected and stores its position in
 * selectedAmountIndex, the same field SecondRowSelectListener writes.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

final class ThirdRowSelectListener implements View.OnClickListener {
	final StockPageActivity activity;
	final TextView[] views;
	final int index;
	ThirdRowSelectListener(StockPageActivity activity,TextView[] views,int index){
		this.activity=activity;
		this.views=views;
		this.index=index;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		// The cell at the stored index is cleared before the index changes, so views must have an
		// entry at whatever index that field holds.
		views[activity.selectedAmountIndex].setBackgroundDrawable(null);
		activity.selectedAmountIndex=index;
		views[activity.selectedAmountIndex].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sel_background));
	}
	
}
