/*
 * Raises the purchase quantity by one on click, while one of the two payment methods is checked.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class NumPlusClickListener implements OnClickListener {

	final ShopToolDetailActivity activity;
	
	NumPlusClickListener(ShopToolDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		//点击后＋1
		try {
		if (activity.payMethodGroup.getCheckedRadioButtonId() == R.id.radio_gold_ingot){
			// The current text is read as a whole number; the new value is written as plain
			// digits, for example 4 becomes "5".
			Integer num = Integer.parseInt(activity.buyNumInput.getText().toString());
			activity.buyNumInput.setText("" + Integer.valueOf(num+1));
		}else if (activity.payMethodGroup.getCheckedRadioButtonId() == R.id.radio_gold_bean){
			Integer num = Integer.parseInt(activity.buyNumInput.getText().toString());
			activity.buyNumInput.setText("" + Integer.valueOf(num+1));
		}
		} catch (NumberFormatException e) {
			// The field does not hold a whole number, so there is nothing to raise.
		}
	}
}
