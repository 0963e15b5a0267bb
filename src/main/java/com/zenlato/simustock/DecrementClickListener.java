/*
 * Click handler for a minus button beside one numeric field on the technical settings screen; it
 * animates the button and lowers the number in inputViews[rowIndex] by one.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class DecrementClickListener implements View.OnClickListener {
	final TechnicalSettingActivity activity;
	final int rowIndex;
	DecrementClickListener(TechnicalSettingActivity activity, int rowIndex){
		this.activity = activity;
		this.rowIndex = rowIndex;
	}
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		String value = activity.inputViews[rowIndex].getText().toString();
		// Empty text counts as 0, and only values above 0 are lowered: "3" becomes "2", while "0"
		// and an empty field stay as they are.
		int i=0;
		if(value!=null && !"".equals(value)){
			i = Integer.parseInt(value);
		}
		if(i>0){
			activity.inputViews[rowIndex].setText(""+(i-1));
		}
	}
}
