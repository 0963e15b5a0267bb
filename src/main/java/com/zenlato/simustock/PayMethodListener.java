/*
 * Reacts to a change of payment method by recomputing the total from the current quantity and
 * swapping the currency icon, so price, payPrice and icon always name the same currency.
 */
package com.zenlato.simustock;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

final class PayMethodListener implements OnCheckedChangeListener {

	final ShopToolDetailActivity activity;
	
	PayMethodListener(ShopToolDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radio_gold_ingot){
			activity.payPrice = "ingot";
			// Reads the quantity from the input field; if that field holds no whole number when
			// the method changes, the price is cleared.
			try {
				int buyNum = Integer.parseInt(activity.buyNumInput.getText().toString());
				activity.buyPriceInput.setText(""
						+ Integer.parseInt((String) activity.toolInfo.get("goldIngotValue"))
						* buyNum);
			} catch (NumberFormatException e) {
				activity.buyPriceInput.setText("");
			}
			// The icon is replaced only after the price, and only for the two known radio ids; any
			// other id changes nothing.
			activity.unitImage
				.setImageDrawable(activity.getResources().getDrawable(R.drawable.ingot));
		}else if (checkedId == R.id.radio_gold_bean){
			activity.payPrice = "bean";
			try {
				int buyNum = Integer.parseInt(activity.buyNumInput.getText().toString());
				activity.buyPriceInput.setText(""
						+ Integer.parseInt((String) activity.toolInfo.get("goldBeanValue"))
						* buyNum);
			} catch (NumberFormatException e) {
				activity.buyPriceInput.setText("");
			}
			activity.unitImage
				.setImageDrawable(activity.getResources().getDrawable(R.drawable.bean));
			
		}
	}

}
