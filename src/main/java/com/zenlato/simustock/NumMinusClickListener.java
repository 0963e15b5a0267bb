/*
 * Lowers the purchase quantity by one on click, but never below one, and only while one of the two
 * payment methods is checked.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

final class NumMinusClickListener implements OnClickListener {

	final ShopToolDetailActivity activity;
	
	
	NumMinusClickListener(ShopToolDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		//点击后－1
		try {
		if (activity.payMethodGroup.getCheckedRadioButtonId() == R.id.radio_gold_ingot){
			Integer num = Integer.valueOf(Integer.parseInt(activity.buyNumInput.getText()
							.toString())) - 1;
			// Only a result above zero is written back, so a quantity of 1 stays 1 and the field
			// never shows 0.
			if (num > 0)
				activity.buyNumInput.setText("" + num);
		}else if (activity.payMethodGroup.getCheckedRadioButtonId() == R.id.radio_gold_bean){
			Integer num = Integer.valueOf(Integer.parseInt(activity.buyNumInput.getText()
							.toString())) - 1;
			if (num > 0)
				activity.buyNumInput.setText("" + num);
		}	
		} catch (NumberFormatException e) {
			// The field does not hold a whole number, so there is nothing to lower.
		}
	}

}
